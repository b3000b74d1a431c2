#!/bin/sh
# Serial device stand-in: no device is attached, so Debian's socat links two pseudo-terminals,
# /dev/ttyUSB90 and /dev/ttyUSB91. The program opens one end; the other end plays the device.
# With no arguments it keeps the pair running; with a command it runs that command beside the
# pair and then stops the pair, exiting with the command's status.
socat pty,raw,echo=0,link=/dev/ttyUSB90 pty,raw,echo=0,link=/dev/ttyUSB91 &
pair=$!
while [ ! -e /dev/ttyUSB91 ] && kill -0 $pair; do sleep 0.1; done
[ $# -eq 0 ] && { wait $pair; exit; }
"$@"
status=$?
kill $pair
exit $status
