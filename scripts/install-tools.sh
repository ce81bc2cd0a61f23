#!/bin/sh
# Installs what the build, the tests and the start need from Debian, when missing (run once per machine, before mvn):
# aapt2 (package aapt) and framework-res.apk for the resources, ffmpeg for the slideshow video.
set -eu
if ! command -v aapt2 >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v ffmpeg >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update
  apt-get install -y --no-install-recommends aapt android-framework-res ffmpeg
fi
