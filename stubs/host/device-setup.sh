#!/bin/bash
# Stand-in for the device's files in runs on this machine (run as root): the app's data folder,
# where FfmpegInstallTask copies the ffmpeg asset, and the /system/bin/chmod it calls.
set -e
mkdir -p /data/data/com.dream.slowfastmotion
rm -f /data/data/com.dream.slowfastmotion/ffmpeg
mkdir -p /system/bin
[ -e /system/bin/chmod ] || ln -s "$(command -v chmod)" /system/bin/chmod
