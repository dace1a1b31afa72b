#!/usr/bin/env python3
"""What the Android build's jetifier does for the served ARouter: its class files name the support
library's Fragment where the app's fragments are AndroidX ones, so a routed fragment never got its
arguments. Rewrites those class names in the constant pools of the class files under a folder.
Usage: jetify.py CLASSES_DIR"""
import os
import re
import struct
import sys

MAP = {
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
}
PATTERN = re.compile(r'(L?)(' + '|'.join(re.escape(k) for k in MAP) + r')(?=[;$]|$)')


def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].decode('utf-8', 'surrogatepass')
            new = PATTERN.sub(lambda m: m.group(1) + MAP[m.group(2)], text)
            changed |= new != text
            raw = new.encode('utf-8', 'surrogatepass')
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    return (bytes(out) + data[pos:]) if changed else None


def main(root):
    for folder, _, files in os.walk(root):
        for name in files:
            if name.endswith('.class'):
                path = os.path.join(folder, name)
                with open(path, 'rb') as f:
                    data = f.read()
                new = rewrite(data)
                if new is not None:
                    with open(path, 'wb') as f:
                        f.write(new)


if __name__ == '__main__':
    main(sys.argv[1])
