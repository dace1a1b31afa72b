#!/usr/bin/env python3
"""Compile, read the errors, list the failing files (and their explicit importers) in
build-excludes.txt, and go again until the build compiles."""
import os, re, subprocess, sys, collections
TOP = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
SRC = os.path.join(TOP, 'src/main/java')
EXC = os.path.join(TOP, 'build-excludes.txt')
STAGED = os.path.join(TOP, 'build/app/target/staged-src/')
def read_exc():
    return [l.strip() for l in open(EXC) if l.strip() and not l.startswith('#')] if os.path.exists(EXC) else []
def names_of(rel):
    pkg = os.path.dirname(rel).replace('/', '.')
    base = os.path.basename(rel).split('.')[0]
    out = {pkg + '.' + base}
    if rel.endswith('.kt'):
        try:
            for m in re.finditer(r'^(?:(?:public|internal|private|data|sealed|abstract|open|enum|inline|annotation|suspend|const|fun interface)\s+)*(?:class|object|interface|fun|val|var|typealias)\s+(?:<[^>]*>\s*)?(?:[A-Za-z0-9_.<>?, ]+\.)?([A-Za-z_][A-Za-z0-9_]*)', open(os.path.join(SRC, rel), errors='replace').read(), re.M):
                out.add(pkg + '.' + m.group(1))
        except OSError: pass
    return out
imports = {}
for d, _, fs in os.walk(SRC):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), SRC)
        imports[rel] = set(re.findall(r'^import\s+(?:static\s+)?([A-Za-z0-9_.]+)', open(os.path.join(d, f), errors='replace').read(), re.M))
importers = collections.defaultdict(set)
for rel, ims in imports.items():
    for i in ims:
        importers[i].add(rel)
        importers[i.rsplit('.', 1)[0]].add(rel)  # static member / nested import
log = sys.argv[2] if len(sys.argv) > 2 else '/tmp/fix.log'
for rnd in range(1, 200):
    if "--group-only" in sys.argv: break
    r = subprocess.run(['mvn', '-o', '-B', '-Dkapt.phase=none', 'compile'], cwd=TOP, capture_output=True, text=True)
    open(log, 'w').write(r.stdout)
    if r.returncode == 0:
        print('compiled after', rnd, 'rounds'); break
    errors = '\n'.join(l for l in r.stdout.splitlines() if l.startswith('[ERROR]'))
    bad = set(re.findall(re.escape(STAGED) + r'(\S+?\.(?:kt|java))', errors))
    bad = {b for b in bad if os.path.exists(os.path.join(SRC, b))}
    if not bad:
        # supertypes that cannot be resolved: "class a.b.C, unresolved supertypes: ..."
        for cls in re.findall(r'class ([A-Za-z0-9_.$]+), unresolved supertypes', r.stdout):
            p = cls.split('$')[0].replace('.', '/')
            for ext in ('.kt', '.java'):
                if os.path.exists(os.path.join(SRC, p + ext)): bad.add(p + ext)
    if not bad:
        print('failed without file errors; see', log); sys.exit(1)
    exc = {x.replace('?', '$') for x in read_exc()}
    todo = list(bad); closure = set(bad)
    while todo:
        f = todo.pop()
        for n in names_of(f):
            for imp in importers.get(n, ()):
                if imp not in closure and imp not in exc:
                    closure.add(imp); todo.append(imp)
    new = sorted(closure - exc)
    with open(EXC, 'a') as fh:
        fh.write(''.join(x.replace('$', '?') + '\n' for x in new))
    print(f'round {rnd}: {len(bad)} failing, {len(new)} excluded, {len(exc) + len(new)} out in all', flush=True)
    open(log + '.rounds', 'a').write(f'== round {rnd}\n' + ''.join(f'{b}: ' + ' | '.join(sorted(set(re.findall(re.escape(STAGED + b) + r'\S*:? ?(?:\([0-9, ]+\))? ?(.*)', errors)))[:3]) + '\n' for b in sorted(bad)))

# Group the list by part of the app, so the files of each part stand together.
PARTS = [('lib', ('app/selmera/lib/', 'app/parcel/', 'parcelable/', 'app/converter/')),
         ('database', ('app/selmera/database/',)),
         ('network', ('app/selmera/network/', 'app/selmera/remote/', 'app/selmera/umeng/', 'app/selmera/logging/',
                      'app/selmera/router/', 'app/selmera/lib_agency/')),
         ('base', ('app/selmera/base/',)), ('comp', ('app/selmera/comp/',)),
         ('media stack', ('com/syralia/', 'jp/co/cyberagent/', 'de/javagl/', 'com/brimevio/')),
         ('login', ('app/selmera/login/',)), ('message', ('app/selmera/message/',)),
         ('contact', ('app/selmera/contact/',)), ('mine', ('app/selmera/mine/',)),
         ('webrtc', ('app/selmera/webrtc/',)),
         ('gift, mall and pay', ('app/selmera/gift/', 'app/selmera/mall/')),
         ('album, mediaeditor and media', ('app/selmera/album/', 'app/selmera/mediaeditor/', 'app/selmera/media/')),
         ('web, browser and qrcode', ('app/selmera/web/', 'app/selmera/browser/', 'app/selmera/qrcode/')),
         ('app shell', ('app/selmera/messager/', 'com/alibaba/android/arouter/'))]
def part_of(path):
    for name, prefixes in PARTS:
        if path.startswith(prefixes): return name
    return 'loose top-level packages'
groups = collections.defaultdict(list)
for x in sorted(set(read_exc())):
    groups[part_of(x)].append(x)
with open(EXC, 'w') as fh:
    fh.write('# Sources kept out of the build for now (Ant patterns, $ written as ?), by part.\n')
    for name in [p[0] for p in PARTS] + ['loose top-level packages']:
        if groups[name]:
            fh.write(f'# {name}\n' + ''.join(x + '\n' for x in groups[name]))
