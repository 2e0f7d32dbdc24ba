#!/usr/bin/env python3
"""What Gradle's Jetifier does for ARouter: its compiler and runtime name the old support
Fragment (android.support.v4.app.Fragment); the app's fragments are androidx. Rewrites that name
in the constant pools of the given .class files and of the .class entries of the given jars."""
import struct, sys, zipfile, os, shutil

OLD_NEW = [(b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment'),
           (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment')]

def rewrite(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = bytearray(data[:10]), 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length]
            for old, new in OLD_NEW:
                if s == old or s.startswith(old + b'$') or (b'L' + old + b';') in s:
                    s = s.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            i += 3 + length
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])

for path in sys.argv[1:]:
    if path.endswith('.jar'):
        tmp = path + '.tmp'
        with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as zout:
            for item in zin.infolist():
                body = zin.read(item.filename)
                zout.writestr(item, rewrite(body) if item.filename.endswith('.class') else body)
        shutil.move(tmp, path)
    else:
        with open(path, 'rb') as f:
            body = f.read()
        new = rewrite(body)
        if new != body:
            with open(path, 'wb') as f:
                f.write(new)
