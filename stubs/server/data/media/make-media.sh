#!/bin/sh
# Replacement content server (stubs.server): makes the placeholder media in this folder with Debian's ffmpeg.
# Each file is served under many names (see "@<file>/<path>" in ../content.json).
cd "$(dirname "$0")"
ffmpeg -hide_banner -loglevel error -y -f lavfi -i color=c=0xF5A623:s=96x96 -frames:v 1 icon.png
ffmpeg -hide_banner -loglevel error -y -f lavfi -i color=c=0x8FD3F4:s=780x540 -frames:v 1 bg.png
# colouring page: black outlines (a frame and a middle line, two regions) on transparent
ffmpeg -hide_banner -loglevel error -y -f lavfi -i "color=c=white:s=780x540,drawbox=x=0:y=0:w=780:h=540:color=black:t=8,drawbox=x=386:y=0:w=8:h=540:color=black:t=fill,format=rgba,colorkey=white:0.1:0" -frames:v 1 -update 1 outline.png
# puzzle picture: the size the piece masks are cut for (PuzzleSplitter layouts)
ffmpeg -hide_banner -loglevel error -y -f lavfi -i testsrc=s=720x576 -frames:v 1 -update 1 puzzle.png
ffmpeg -hide_banner -loglevel error -y -f lavfi -i sine=frequency=660:duration=0.5 -ac 1 -ar 22050 -c:a libmp3lame -b:a 32k tone.mp3
ffmpeg -hide_banner -loglevel error -y -f lavfi -i color=c=0x4A90E2:s=160x120:d=1:r=10 -f lavfi -i sine=frequency=440:duration=1 \
  -c:v libx264 -pix_fmt yuv420p -profile:v baseline -c:a aac -b:a 32k -shortest -movflags +faststart clip.mp4
