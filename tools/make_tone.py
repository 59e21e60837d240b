#!/usr/bin/env python3
# Writes src/main/res/raw/drivernotification.wav: a 0.5 s 880 Hz beep, mono, 8 kHz, 8-bit PCM.
# Run from the repo root: python3 tools/make_tone.py
import math, os, wave

RATE, SECONDS, FREQ = 8000, 0.5, 880.0
out = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'raw', 'drivernotification.wav')
n = int(RATE * SECONDS)
frames = bytes(
    128 + int(100 * min(1.0, i / 200.0, (n - i) / 200.0) * math.sin(2 * math.pi * FREQ * i / RATE))
    for i in range(n))
with wave.open(out, 'wb') as w:
    w.setnchannels(1)
    w.setsampwidth(1)
    w.setframerate(RATE)
    w.writeframes(frames)
