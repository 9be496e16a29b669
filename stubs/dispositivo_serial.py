#!/usr/bin/env python3
# Stand-in for the serial device (a scale), not the device itself: it opens a pseudo-terminal in
# raw mode, links its device at the path given first, and answers every "W" that it reads with the
# reading given second, byte for byte. The link is removed when it is stopped (SIGTERM or SIGINT).
# Use: python3 stubs/dispositivo_serial.py /dev/ttyUSB9 $'01.278\r\n'
import os
import pty
import signal
import sys
import tty

strEnlace, btLectura = sys.argv[1], sys.argv[2].encode()
intMaestro, intEsclavo = pty.openpty()
tty.setraw(intEsclavo)


def detener(intSenal, frame):
	os.remove(strEnlace)
	sys.exit(0)


signal.signal(signal.SIGTERM, detener)
signal.signal(signal.SIGINT, detener)
if os.path.islink(strEnlace):
	os.remove(strEnlace)
os.symlink(os.ttyname(intEsclavo), strEnlace)
print("Dispositivo en " + strEnlace + " -> " + os.ttyname(intEsclavo), flush=True)

while True:
	for intByte in os.read(intMaestro, 64):
		if intByte == ord("W"):
			os.write(intMaestro, btLectura)
