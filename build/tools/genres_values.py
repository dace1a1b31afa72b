#!/usr/bin/env python3
"""Writes the value and file resources that the code names (R.x.y in src/main/java, @x/y in
src/main/res) and that neither src/main/res nor a library AAR (build/libs/target/aar/*/res) defines:
strings read from their names, colours, dimens, placeholder <shape> drawables, styles, attrs and
declare-styleables (formats from how the code reads them), arrays, anims, menus, ids, silent raw
sounds. Rewrites only its own files (values/*_gen*.xml and the files listed in build/tools/genres.list,
less the layout/ lines, which are genres_layouts.py's; run that first).
Usage: genres_values.py TOP [AAR_DIR]"""
import hashlib, os, re, struct, sys, glob, zlib
from collections import OrderedDict, defaultdict
from xml.sax.saxutils import escape

TOP = sys.argv[1] if len(sys.argv) > 1 else '.'
AARS = sys.argv[2] if len(sys.argv) > 2 else os.path.join(TOP, 'build/libs/target/aar')
SRC, RES = os.path.join(TOP, 'src/main/java'), os.path.join(TOP, 'src/main/res')
MANIFEST = os.path.join(TOP, 'build/tools/genres.list')
TYPES = ('string color dimen drawable mipmap style styleable array anim animator raw xml font menu bool '
         'integer plurals id attr layout').split()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'declare-styleable': 'styleable', 'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'drawable': 'drawable',
              'fraction': 'fraction'}

def norm(n):
    return n.replace('.', '_').replace(':', '_')

def defined_in(resdirs, skip=()):
    have = defaultdict(set)
    for rd in resdirs:
        for d in glob.glob(os.path.join(rd, '*')):
            kind = os.path.basename(d).split('-')[0]
            for f in glob.glob(os.path.join(d, '*')):
                if f in skip:
                    continue
                if kind == 'values':
                    t = open(f, encoding='utf-8', errors='replace').read()
                    for m in re.finditer(r'<([\w-]+)\s[^>]*?name="([^"]+)"', t):
                        tag, name = m.groups()
                        if tag == 'item':
                            ty = re.search(r'type="(\w+)"', m.group(0))
                            if ty:
                                have[ty.group(1)].add(norm(name))
                            continue
                        if tag in VALUE_TAGS:
                            have[VALUE_TAGS[tag]].add(norm(name))
                    # styleable children: R.styleable.Parent_attr
                    for ds in re.finditer(r'<declare-styleable\s+name="(\w+)"(.*?)</declare-styleable>', t, re.S):
                        for a in re.findall(r'<attr\s+name="([^"]+)"', ds.group(2)):
                            have['styleable'].add(ds.group(1) + '_' + norm(a))
                else:
                    have[kind].add(os.path.basename(f).split('.')[0])
                    if kind in ('layout', 'menu', 'xml', 'drawable'):
                        t = open(f, encoding='utf-8', errors='replace').read()
                        have['id'].update(re.findall(r'@\+id/(\w+)', t))
    return have

def sources():
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                p = os.path.join(d, f)
                yield p, re.sub(r'//[^\n]*|/\*.*?\*/', '', open(p, encoding='utf-8', errors='replace').read(), flags=re.S)

def part_of(path):
    rel = os.path.relpath(path, SRC).split(os.sep)
    if rel[:2] == ['app', 'selmera'] and len(rel) > 3:
        return rel[2]
    return 'syralia' if rel[:2] == ['com', 'syralia'] else 'other'

def h(name, salt=''):
    return hashlib.md5((salt + name).encode()).digest()

NAMED = [('transparent', '#00000000'), ('trans', '#00000000'), ('black', '#FF000000'), ('white', '#FFFFFFFF'),
         ('grey', '#FF888888'), ('gray', '#FF888888'), ('red', '#FFE53935'), ('green', '#FF43A047'),
         ('blue', '#FF1E88E5'), ('yellow', '#FFFDD835'), ('orange', '#FFFB8C00'), ('purple', '#FF8E24AA'),
         ('pink', '#FFEC407A'), ('gold', '#FFFFC107'), ('brown', '#FF795548'), ('cyan', '#FF00ACC1'),
         ('violet', '#FF7E57C2'), ('dark', '#FF333333'), ('light', '#FFEEEEEE'), ('shadow', '#33000000'),
         ('mask', '#80000000'), ('bg', '#FFF5F5F5'), ('background', '#FFF5F5F5'), ('line', '#FFDDDDDD'),
         ('divider', '#FFDDDDDD'), ('text', '#FF333333'), ('primary', '#FF6A5AE0'), ('accent', '#FFFF4081')]

def color_for(name):
    m = re.search(r'(?:^|_)(?:c|color|col)?_?([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?:_|$)', name)
    if m:
        return '#' + (m.group(1) if len(m.group(1)) == 8 else 'FF' + m.group(1)).upper()
    for w, c in NAMED:
        if re.search(r'(^|_|[a-z])' + w + r'(_|$|\d|[A-Z])', name, re.I):
            return c
    b = h(name)
    return '#FF%02X%02X%02X' % (64 + b[0] % 160, 64 + b[1] % 160, 64 + b[2] % 160)

def dimen_for(name):
    m = re.search(r'(?:^|_)(sp|dp|px|dip)_?(\d+(?:_\d+)?)(?:_|$)|(?:^|_)(\d+(?:_\d+)?)_?(sp|dp|px|dip)?(?:_|$)', name)
    if m:
        unit = m.group(1) or m.group(4) or ('sp' if re.search('text|font', name) else 'dp')
        num = (m.group(2) or m.group(3)).replace('_', '.')
        return num + ('dp' if unit in ('dip', 'px') else unit)
    for w, v in (('text|font', '14sp'), ('radius|corner', '8dp'), ('line|divider|stroke', '1dp'),
                 ('margin|padding|space', '16dp'), ('height|width|size', '16dp')):
        if re.search(w, name):
            return v
    return '12dp'

def words(name):
    name = re.sub(r'([a-z])([A-Z])', r'\1 \2', name)
    ws = [w for w in name.replace('_', ' ').split() if w]
    return ws

def string_for(name, args):
    ws = words(name)
    # a leading part prefix (base_, login_, message_, ...) is not part of the text
    if len(ws) > 1 and ws[0].lower() in PARTS:
        ws = ws[1:]
    text = ' '.join(ws).lower()
    text = re.sub(r'\bgoto\b', 'go to', text)
    text = text[:1].upper() + text[1:]
    for k, t in enumerate(args, 1):
        ph = '%%%d$%s' % (k, t)
        text, hit = re.subn(r'\b[nx]\b', ph, text, count=1)
        if not hit:
            text += ' ' + ph
    return text

PARTS = {'base', 'login', 'message', 'contact', 'mine', 'webrtc', 'gift', 'mall', 'album', 'web',
         'mediaeditor', 'qrcode', 'media', 'messager', 'comp', 'lib', 'ui', 'lib', 'pay'}

def split_args(s):
    """Top-level comma-separated arguments of s, which starts right after '('; stops at the ')'."""
    depth, cur, out = 0, '', []
    for ch in s:
        if ch in '([{':
            depth += 1
        elif ch in ')]}':
            if depth == 0:
                out.append(cur)
                return [a.strip() for a in out]
            depth -= 1
        elif ch == ',' and depth == 0:
            out.append(cur)
            cur = ''
            continue
        cur += ch
    return [a.strip() for a in out]

def arg_kind(a):
    # %d only where the argument is surely an integer; %s formats any value
    return 'd' if re.fullmatch(r'-?\d+|[\w.]*\.size(\(\))?|[\w.]*\.length(\(\))?', a) else 's'

def format_args(text, name):
    """Placeholders that callers format R.string.name with."""
    best = []
    for m in re.finditer(r'R2?\.string\.' + name + r'\b', text):
        before, after = text[max(0, m.start() - 200):m.start()], text[m.end():m.end() + 400]
        args = []
        c = re.search(r'(\w+)\s*\(\s*(?:[\w.()!?]+\s*,\s*)?(?:\w+\.)*$', before)
        if c and re.search(r'(?i)^(get\w*string\w*|\w*format\w*)$', c.group(1)) and after.lstrip().startswith(','):
            args = split_args(after.lstrip()[1:])
            if c.group(1) == 'getQuantityString':
                args = args[1:]
        k = re.match(r'\s*\)\s*\.format\s*\(', after)
        if k:
            args = split_args(after[k.end():])
        k = re.search(r'format\s*\(\s*(?:Locale[\w.()]*\s*,\s*)?[\w.()?!]*(?:getString|getText)\w*\s*\(\s*(?:[\w.()]+,\s*)?$', before)
        if k:
            rest = re.match(r'\s*\)\s*,', after)
            if rest:
                args = split_args(after[rest.end():])
        v = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)[^;=]*$', before)
        if v and not args:   # read into a variable (val f = getString(R.string.name)), formatted below
            u = re.search(r'\b(?:get\w*[Ss]tring\w*|format)\s*\(\s*(?:Locale[\w.()]*\s*,\s*)?' + v.group(1) + r'\s*,|[^\w.]'
                          + v.group(1) + r'\s*\.format\s*\(', after + text[m.end() + 400:m.end() + 1200])
            if u:
                rest = (after + text[m.end() + 400:m.end() + 1200])[u.end():]
                args = split_args(rest)
        args = [a for a in args if a]
        if len(args) > len(best):
            best = args
    return [arg_kind(a) for a in best]

STYLEABLE_FMT = [(r'getColorStateList|getColor', 'color'), (r'getDimension\w*|getLayoutDimension', 'dimension'),
                 (r'getBoolean', 'boolean'), (r'getInt(?:eger)?', 'integer'), (r'getString|getText\w*|getNonResourceString', 'string'),
                 (r'getResourceId|getDrawable|getFont|getTextArray', 'reference'), (r'getFloat', 'float'),
                 (r'getFraction', 'fraction')]

def silent_wav():
    n = 800  # 0.1 s of silence, 8 kHz mono 8-bit
    return (b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', n) + b'\x80' * n)

def png(w, h, pixel, ninepatch=None):
    """An RGBA PNG of w x h whose pixel(x, y) gives (r, g, b, a)."""
    raw = b''.join(b'\0' + b''.join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + (chunk(b'npTc', ninepatch) if ninepatch else b'') + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))

def rgba(c):
    v = int(c[1:], 16)
    return ((v >> 16) & 255, (v >> 8) & 255, v & 255, (v >> 24) & 255)

def bitmap_for(n, nine):
    if re.search(r'lookup', n):   # identity colour lookup table: 8 x 8 tiles of 64 x 64
        return png(512, 512, lambda x, y: ((x % 64) * 255 // 63, (y % 64) * 255 // 63, ((y // 64) * 8 + x // 64) * 255 // 63, 255))
    c = rgba(color_for(n))
    if c[3] == 0:
        c = (204, 204, 204, 255)
    if nine:   # already compiled: an npTc chunk (x and y stretch over the middle, 9 plain regions)
        np_ = struct.pack('>bBBBII4iI', 0, 2, 2, 9, 32, 40, 0, 0, 0, 0, 48) + struct.pack('>4i', 6, 10, 6, 10) + struct.pack('>9I', *[1] * 9)
        return png(16, 16, lambda x, y: c, np_)
    return png(24, 24, lambda x, y: c)

def main():
    old = open(MANIFEST).read().split() if os.path.exists(MANIFEST) else []
    layouts = [f for f in old if f.startswith('layout/')]
    for f in set(old) - set(layouts):
        p = os.path.join(RES, f)
        if os.path.exists(p):
            os.remove(p)
    lib = defined_in(glob.glob(os.path.join(AARS, '*', 'res')))
    own = defined_in([RES])
    have = defaultdict(set)
    for k in set(lib) | set(own):
        have[k] = lib[k] | own[k]
    refs = defaultdict(OrderedDict)   # type -> name -> first file
    texts = {}
    for p, t in sources():
        if re.search(r'^import android\.R\s*;?\s*$', t, re.M):
            continue
        texts[p] = t
        for m in re.finditer(r'(?<![\w.])((?:[\w]+\.)*)R2?\.(\w+)\.(\w+)', t):
            pre, ty, name = m.groups()
            if pre == 'android.' or ty not in TYPES:
                continue
            refs[ty].setdefault(name, p)
    # Names that the code builds at run time from plain parts (getIdentifier):
    # MicDialog (volume 1..10), PlayGameViewModel (dice 1..6 in red or blue; rock, scissors, paper).
    for n in (['message_ic_record_%d' % i for i in range(1, 11)]
              + ['gift_game_dice_%s_%d' % (c, i) for c in ('red', 'blue') for i in range(1, 7)]
              + ['gift_game_rsp_stone', 'gift_game_rsp_shear', 'gift_game_rsp_cloth']):
        refs['drawable'].setdefault(n, 'getIdentifier')
    for f in glob.glob(os.path.join(RES, '*', '*.xml')) + [os.path.join(TOP, 'src/main/AndroidManifest.xml')]:
        if os.path.exists(f):
            t = open(f, encoding='utf-8', errors='replace').read()
            for ty, name in re.findall(r'[@?](?:\+)?(?:attr/)?(\w+)/([\w.]+)', t):
                if ty in TYPES and ty != 'id':
                    refs[ty].setdefault(norm(name), f)
            for name in re.findall(r'\?attr/(\w+)', t):
                refs['attr'].setdefault(name, f)
    alltext = '\n'.join(texts.values())
    files, written = {}, []
    def need(ty):
        return [(n, p) for n, p in refs[ty].items() if n not in have[ty]]
    def values(fname, body):
        if body:
            files['values/' + fname] = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(body) + '</resources>\n'
    # strings, by part
    byp = defaultdict(list)
    for n, p in need('string'):
        args = format_args(alltext, n)
        fmt = ' formatted="false"' if False else ''
        txt = escape(string_for(n, args)).replace("'", "\\'")
        byp[part_of(p) if p.startswith(SRC) else 'other'].append('    <string name="%s"%s>%s</string>\n' % (n, fmt, txt))
    for part, body in byp.items():
        values('strings_gen_%s.xml' % part, body)
    values('colors_gen.xml', ['    <color name="%s">%s</color>\n' % (n, color_for(n)) for n, _ in need('color')])
    values('dimens_gen.xml', ['    <dimen name="%s">%s</dimen>\n' % (n, dimen_for(n)) for n, _ in need('dimen')])
    values('bools_gen.xml', ['    <bool name="%s">%s</bool>\n' % (n, 'false' if re.search('not|disable|hide', n) else 'true') for n, _ in need('bool')])
    values('integers_gen.xml', ['    <integer name="%s">%s</integer>\n' % (n, (re.findall(r'\d+', n) or ['1'])[-1]) for n, _ in need('integer')])
    values('plurals_gen.xml', ['    <plurals name="%s">\n        <item quantity="one">%%d %s</item>\n        <item quantity="other">%%d %s</item>\n    </plurals>\n'
                               % (n, ' '.join(words(n)).lower(), ' '.join(words(n)).lower()) for n, _ in need('plurals')])
    body = []
    for n, _ in need('array'):
        if re.search(r'getIntArray\s*\(\s*R2?\.array\.' + n + r'\b', alltext):
            body.append('    <integer-array name="%s">\n%s    </integer-array>\n' % (n, ''.join('        <item>%d</item>\n' % i for i in (1, 2, 3))))
        else:
            if re.search(r'emoji_list', n):    # decimal code points, parsed by the callers
                its = [str(c) for c in range(0x1F600, 0x1F650)]
            elif re.search(r'week', n):         # indexed by Calendar.DAY_OF_WEEK - 1
                its = 'Sunday Monday Tuesday Wednesday Thursday Friday Saturday'.split()
            else:
                its = ['%s %d' % (escape(string_for(n, [])), i) for i in (1, 2, 3)]
            body.append('    <string-array name="%s">\n%s    </string-array>\n' % (n, ''.join('        <item>%s</item>\n' % i for i in its)))
    values('arrays_gen.xml', body)
    # styles
    body = []
    for n, _ in need('style'):
        anim = re.search(r'(?<!Without_)Anim$|Animation', n)
        if anim:
            parent = '@android:style/Animation'
        elif re.search(r'Sheet', n):
            parent = 'Theme.MaterialComponents.Light.BottomSheetDialog'
        elif re.search(r'(?i)dialog', n):
            parent = 'Theme.MaterialComponents.Light.Dialog'
        elif re.search(r'Theme', n):
            parent = 'Theme.MaterialComponents.Light.NoActionBar'
        else:
            parent = ''
        items = ''
        if not anim and re.search(r'(?i)dialog|sheet', n):
            items += '        <item name="android:windowBackground">@android:color/transparent</item>\n'
            items += '        <item name="android:windowNoTitle">true</item>\n'
            if re.search(r'(?i)NoDim|DimDisabled|Dim_Disabled', n):
                items += '        <item name="android:backgroundDimEnabled">false</item>\n'
            if re.search(r'(?i)WithOutCancelOutSide', n):
                items += '        <item name="android:windowCloseOnTouchOutside">false</item>\n'
            if re.search(r'(?i)Without_Anim', n):
                items += '        <item name="android:windowAnimationStyle">@null</item>\n'
        body.append('    <style name="%s"%s>\n%s    </style>\n' % (n, ' parent="%s"' % parent if parent else '', items))
    values('styles_gen.xml', body)
    # attrs and styleables
    fmt = defaultdict(set)
    sty = OrderedDict()
    known_sty = set(n for n in refs['styleable'] if not re.search(r'_[a-z]', n) or n in have['styleable']) | have['styleable']
    names = list(refs['styleable'])
    for n in names:
        if n.split('_')[-1][:1].isupper() and any(o.startswith(n + '_') for o in names) or '_' not in n:
            sty.setdefault(n, [])
    for n, _ in refs['styleable'].items():
        if n in sty or n in have['styleable']:
            continue
        cands = [s for s in sty if n.startswith(s + '_')]
        s = max(cands, key=len) if cands else n.split('_')[0]
        a = n[len(s) + 1:]
        if s in have['styleable'] and n in have['styleable']:
            continue
        sty.setdefault(s, []).append(a)
        for rx, f in STYLEABLE_FMT:
            if re.search(r'\.(?:' + rx + r')\s*\(\s*(?:[\w.]*R2?\.styleable\.)?' + n + r'\b', alltext):
                fmt[a].add(f)
    for n, _ in need('attr'):
        fmt.setdefault(n, set())
    body = []
    for a, fs in fmt.items():
        if a.startswith('android_') or a in have['attr']:
            continue
        order = ['reference', 'color', 'dimension', 'boolean', 'integer', 'float', 'fraction', 'string']
        f = '|'.join(x for x in order if x in fs) or 'reference|color|dimension|boolean|integer|float|string'
        if 'string' in fs and len(fs) > 1:
            f = '|'.join(x for x in order if x in fs and x != 'string') + '|string'
        body.append('    <attr name="%s" format="%s" />\n' % (a, f))
    for s, attrs in sty.items():
        if s in have['styleable'] and all((s + '_' + norm(a)) in have['styleable'] for a in attrs):
            continue
        inner = ''.join('        <attr name="%s" />\n' % ('android:' + a[8:] if a.startswith('android_') else a)
                        for a in OrderedDict.fromkeys(attrs))
        body.append('    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (s, inner))
    values('attrs_gen.xml', body)
    values('ids_gen.xml', ['    <item name="%s" type="id" />\n' % n for n, _ in need('id')])
    # file resources
    bitmaps, nines = set(), set()
    for t in texts.values():
        for m in re.finditer(r'decodeResource\w*\s*\([^;]{0,120}?R2?\.(?:drawable|mipmap)\.(\w+)', t):
            bitmaps.add(m.group(1))
        if 'ninePatchChunk' in t:
            nines.update(re.findall(r'R2?\.drawable\.(\w+)', t))
    for ty in ('drawable', 'mipmap'):
        for n, _ in need(ty):
            if n in bitmaps or n in nines:
                files['%s/%s.png' % (ty, n)] = bitmap_for(n, n in nines)
                continue
            c1 = color_for(n)
            if c1 == '#00000000':
                c1 = '#FFCCCCCC'
            k = re.search(r'_(\d+)$', n)
            if k and color_for(n[:k.start()]) == c1:   # a series of one named colour (dice faces): lighter with each
                f = int(k.group(1)) % 8 * 22
                c1 = '#FF' + ''.join('%02X' % min(255, int(c1[i:i + 2], 16) + f) for i in (3, 5, 7))
            shape = ('<shape xmlns:android="http://schemas.android.com/apk/res/android"%s>\n'
                     '    <solid android:color="%s" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n')
            if re.search(r'(?i)anim_?list', n):
                fr = '    <item android:duration="300">\n        <shape>\n            <solid android:color="%s" />\n            <size android:width="24dp" android:height="24dp" />\n        </shape>\n    </item>\n'
                files['%s/%s.xml' % (ty, n)] = ('<?xml version="1.0" encoding="utf-8"?>\n<animation-list xmlns:android="http://schemas.android.com/apk/res/android">\n'
                                               + fr % c1 + fr % '#FFFFFFFF' + '</animation-list>\n')
            elif re.search(r'(?i)selector|_sel(_|$)|state|check|switch|toggle|radio|press', n):
                b = h(n, 'x')
                c2 = '#FF%02X%02X%02X' % (255 - int(c1[3:5], 16), 255 - int(c1[5:7], 16), 255 - int(c1[7:9], 16))
                item = '    <item%s>\n        <shape>\n            <solid android:color="%s" />\n            <size android:width="24dp" android:height="24dp" />\n        </shape>\n    </item>\n'
                files['%s/%s.xml' % (ty, n)] = ('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                                               + item % (' android:state_checked="true"', c2) + item % (' android:state_selected="true"', c2)
                                               + item % (' android:state_pressed="true"', c2) + item % ('', c1) + '</selector>\n')
            else:
                oval = ' android:shape="oval"' if re.search(r'(?i)circle|dot|oval|round_point', n) else ''
                files['%s/%s.xml' % (ty, n)] = '<?xml version="1.0" encoding="utf-8"?>\n' + shape % (oval, c1)
    for n, _ in need('anim'):
        if re.search(r'(?i)shake', n):
            a = '<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromXDelta="-8" android:toXDelta="8" android:repeatCount="3" android:repeatMode="reverse" />\n'
        elif re.search(r'(?i)slide|bottom|top|left|right|trumpet', n):
            out = re.search(r'(?i)out|exit', n)
            axis = 'Y' if re.search('bottom|top|trumpet', n) else 'X'
            sign = '-' if re.search('left|top', n) else ''
            frm, to = ('0', sign + '100%') if out else (sign + '100%', '0')
            if 'none' in n:
                frm = to = '0'
            a = ('<translate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" '
                 'android:from%sDelta="%s" android:to%sDelta="%s" />\n' % (axis, frm, axis, to))
        else:
            out = re.search(r'(?i)out|exit', n)
            frm, to = ('1.0', '0.0') if out else ('0.0', '1.0')
            if re.search('empty|none', n):
                frm = to = '1.0'
            dur = '1000' if 'long' in n else '300'
            a = ('<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="%s" '
                 'android:fromAlpha="%s" android:toAlpha="%s" />\n' % (dur, frm, to))
        files['anim/%s.xml' % n] = '<?xml version="1.0" encoding="utf-8"?>\n' + a
    for n, p in need('menu'):
        t = texts.get(p, '')
        ids = OrderedDict.fromkeys(re.findall(r'(?:case|==|findItem\s*\(|->)\s*R2?\.id\.(\w+)', t))
        files['menu/%s.xml' % n] = ('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android">\n'
                                    + ''.join('    <item android:id="@+id/%s" android:title="%s" />\n' % (i, string_for(i, [])) for i in ids) + '</menu>\n')
    for n, _ in need('raw'):
        files['raw/%s.wav' % n] = silent_wav()
    for rel, content in sorted(files.items()):
        path = os.path.join(RES, rel)
        if os.path.exists(path):
            continue
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as h_:
            h_.write(content if isinstance(content, bytes) else content.encode())
        written.append(rel)
    with open(MANIFEST, 'w') as h_:
        h_.write('\n'.join(sorted(written + layouts)) + '\n')
    left = {ty: [n for n, _ in need(ty)] for ty in ('xml', 'font', 'animator', 'layout')}
    print('written:', len(written), 'not generated:', {k: v for k, v in left.items() if v})

main()
