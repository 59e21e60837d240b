#!/usr/bin/env python3
# Writes the placeholder PNGs in src/main/res/drawable: one solid shape each, 48x48 RGBA.
# Run from the repo root: python3 tools/make_art.py
import struct, zlib, os

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'res', 'drawable')
S = 48


def png(name, rgb, inside):
    rows = b''
    for y in range(S):
        row = b'\x00'
        for x in range(S):
            row += bytes(rgb) + (b'\xff' if inside(x + 0.5, y + 0.5) else b'\x00')
        rows += row
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', S, S, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
    with open(os.path.join(OUT, name + '.png'), 'wb') as f:
        f.write(data)


def circle(x, y, r=22, cx=24, cy=24):
    return (x - cx) ** 2 + (y - cy) ** 2 <= r * r


def square(x, y):
    return 2 <= x <= 46 and 2 <= y <= 46


def pin(x, y):
    # round head with a point underneath
    return circle(x, y, 14, 24, 16) or (16 <= y <= 46 and abs(x - 24) <= (46 - y) * 0.42)


def truck(x, y):
    return 14 <= x <= 34 and 2 <= y <= 46


def diamond(x, y):
    return abs(x - 24) + abs(y - 24) <= 22


HEX = lambda h: (int(h[0:2], 16), int(h[2:4], 16), int(h[4:6], 16))

png('pin_green', HEX('2E7D32'), pin)
png('pin_red', HEX('C62828'), pin)
png('pin_violet', HEX('6A1B9A'), pin)
png('ic_truck_top_view', HEX('263238'), truck)
png('placeholder', HEX('9E9E9E'), square)
png('ic_dummy_user', HEX('78909C'), circle)
png('img_driver_pending', HEX('FF8F00'), circle)
png('img_driver_rejected', HEX('C62828'), diamond)
png('img_driver_blocked', HEX('424242'), square)
png('img_load', HEX('2E7D32'), square)
png('img_unload', HEX('EF6C00'), square)
png('img_load_unload', HEX('6A1B9A'), square)
for i, h in enumerate(['E53935', 'FB8C00', 'FDD835', '43A047', '00897B',
                       '1E88E5', '3949AB', '8E24AA', 'D81B60', '6D4C41'], 1):
    png('circular_location_%d' % i, HEX(h), circle)
