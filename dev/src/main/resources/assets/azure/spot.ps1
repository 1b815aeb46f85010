# Azure's Spotify helper, started by dev.azure.Spot: powershell -File spot.ps1 -cover <file> -ppid <pid>.
# Once a second it writes one tab-separated line about Spotify's media session:
#   I <1 playing, 0 paused> <position ms> <length ms> <song> <artist>
#   N                         when Spotify has no session
#   C                         when a new cover has been written to the -cover file
# It ends when the process -ppid ends.
param([string]$cover, [int]$ppid)

Add-Type -AssemblyName System.Runtime.WindowsRuntime
$asTask = [System.WindowsRuntimeSystemExtensions].GetMethods() | Where-Object {
    $_.Name -eq 'AsTask' -and $_.GetParameters().Count -eq 1 -and $_.GetParameters()[0].ParameterType.Name -eq 'IAsyncOperation`1'
} | Select-Object -First 1
function Await($op, [Type]$type) {
    $task = $asTask.MakeGenericMethod($type).Invoke($null, @($op))
    $task.Wait() | Out-Null
    $task.Result
}

$sessions = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager, Windows.Media.Control, ContentType = WindowsRuntime]
$props = [Windows.Media.Control.GlobalSystemMediaTransportControlsSessionMediaProperties, Windows.Media.Control, ContentType = WindowsRuntime]
$streamType = [Windows.Storage.Streams.IRandomAccessStreamWithContentType, Windows.Storage.Streams, ContentType = WindowsRuntime]
$manager = Await ($sessions::RequestAsync()) $sessions
$shown = $null

while (Get-Process -Id $ppid -ErrorAction SilentlyContinue) {
    $s = $manager.GetSessions() | Where-Object { $_.SourceAppUserModelId -like '*Spotify*' } | Select-Object -First 1
    if ($null -eq $s) {
        [Console]::Out.WriteLine('N')
        $shown = $null
    } else {
        $p = Await ($s.TryGetMediaPropertiesAsync()) $props
        $t = $s.GetTimelineProperties()
        $playing = if ($s.GetPlaybackInfo().PlaybackStatus -eq 'Playing') { 1 } else { 0 }
        $pos = [long]($t.Position.TotalMilliseconds + ([DateTimeOffset]::Now - $t.LastUpdatedTime).TotalMilliseconds * $playing)
        [Console]::Out.WriteLine("I`t$playing`t$pos`t$([long]$t.EndTime.TotalMilliseconds)`t$($p.Title)`t$($p.Artist)")
        if ($p.Title -ne $shown -and $null -ne $p.Thumbnail) {
            $in = [System.IO.WindowsRuntimeStreamExtensions]::AsStreamForRead((Await ($p.Thumbnail.OpenReadAsync()) $streamType))
            $out = [System.IO.File]::Create($cover)
            $in.CopyTo($out)
            $out.Close()
            $in.Close()
            [Console]::Out.WriteLine('C')
        }
        $shown = $p.Title
    }
    [Console]::Out.Flush()
    Start-Sleep -Seconds 1
}
