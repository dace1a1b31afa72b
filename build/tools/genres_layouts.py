#!/usr/bin/env python3
"""Writes src/main/res/layout/*.xml from the code: one layout per view-binding class (*Binding.java,
its root type, bound views, ids and <include>s), and a plain layout for each other R.layout name,
holding the views that its classes look up (findViewById, @BindView, ButterKnife's _ViewBinding).
Rewrites only its own layouts (the layout/ lines of build/tools/genres.list); other layout files are
kept. Usage: genres_layouts.py TOP"""
import os, re, sys
from collections import OrderedDict

TOP = sys.argv[1] if len(sys.argv) > 1 else '.'
SRC = os.path.join(TOP, 'src/main/java')
OUT = os.path.join(TOP, 'src/main/res/layout')
LIST = os.path.join(TOP, 'build/tools/genres.list')
SHORT = ('android.widget.', 'android.view.', 'android.webkit.')
SCROLLS = {'ScrollView', 'NestedScrollView', 'HorizontalScrollView'}

def strip_comments(s):
    return re.sub(r'//[^\n]*|/\*.*?\*/', '', s, flags=re.S)

def sources():
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                p = os.path.join(d, f)
                with open(p, encoding='utf-8', errors='replace') as h:
                    yield p, strip_comments(h.read())

def resolver(text):
    imps = dict((m.group(1).split('.')[-1], m.group(1))
                for m in re.finditer(r'^import\s+([\w.]+)', text, re.M))
    pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
    pkg = pkg.group(1) if pkg else ''
    def fqn(t):
        head, _, rest = t.partition('.')
        if head in imps:
            full = imps[head] + ('$' + rest.replace('.', '$') if rest else '')
        elif '.' in t and t[0].islower():
            full = t
        elif head in ('View', 'ViewStub', 'ViewGroup', 'SurfaceView', 'TextureView'):
            full = 'android.view.' + t
        else:
            full = (pkg + '.' + t) if pkg else t
        for p in SHORT:
            if full.startswith(p) and '.' not in full[len(p):]:
                return full[len(p):]
        return full
    return fqn

def tag(fqn):
    if fqn in ('ViewGroup', 'android.view.ViewGroup'):   # abstract: a plain container stands for it
        return ('FrameLayout', None)
    return ('view', fqn) if '$' in fqn else (fqn, None)

def parse_binding(text):
    fqn = resolver(text)
    lay = re.search(r'R\.layout\.(\w+)', text)
    root = re.search(r'public\s+([\w.]+)\s+getRoot\s*\(', text)
    if not lay or not root:
        return None
    merge = not re.search(r'boolean\s+attachToParent', text) and root.group(1) == 'View'
    m = re.search(r'static\s+\w+\s+bind\s*\(', text)
    body = text[m.start():] if m else text
    views, cur, var_id = OrderedDict(), None, {}
    for st in re.split(r'[;{}]', body):
        st = ' '.join(st.split())
        a = re.match(r'(?:int )?id = R2?\.id\.(\w+)$', st)
        if a:
            cur = a.group(1)
            continue
        f = re.match(r'(?:final )?([\w.]+)(?:<[^=]*>)? (\w+) = (?:\([\w.]+\) )?(?:ViewBindings\.findChildViewById|\w*\.?findViewById)\((?:rootView, )?(id|R2?\.id\.(\w+))\)$', st)
        if f:
            i = f.group(4) or cur
            if i:
                views[i] = fqn(f.group(1))
                var_id[f.group(2)] = i
                NAMES.setdefault(i, set()).add(f.group(2))
            continue
        b = re.match(r'(?:final )?(\w+Binding) (\w+) = \1\.bind\((\w+)\)$', st)
        if b and b.group(3) in var_id:
            views[var_id[b.group(3)]] = ('include', b.group(1))
    return lay.group(1), fqn(root.group(1)), merge, views

FIND = r'(?:findViewById|getView|getViewOrNull|requireViewById|findView)'
# (pattern, group of the type or a fixed type, group of the id)
LOOKUPS = [(r'\(\s*([\w.]+)\s*\)\s*(?:[\w.()]+\.)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', 1, 2),
           (r'([A-Z][\w.]*)(?:<[^=;]*>)?\s+\w+\s*=\s*(?:[\w.()]+\.)?(?:<[\w.]+>)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', 1, 2),
           (FIND + r'\s*\(\s*R2?\.id\.(\w+)\s*\)\s*as\??\s*([\w.]+)', 2, 1),
           (r':\s*([\w.]+)\??\s*by\s+lazy\s*\{\s*(?:[\w.()?]+\.)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', 1, 2),
           (r'(?:\.<|' + FIND + r'\s*<)\s*([\w.]+)\s*>\s*(?:' + FIND + r'\s*)?\(\s*R2?\.id\.(\w+)', 1, 2),
           (r':\s*([\w.]+)\??\s*=\s*(?:[\w.()?]+\.)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', 1, 2),
           (r'@BindView\s*\(\s*R2?\.id\.(\w+)\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|var|val)\s+)*(?:\w+\s*:\s*)?([\w.]+)', 2, 1),
           (r'findRequiredViewAsType\s*\(\s*\w+\s*,\s*R2?\.id\.(\w+)\s*,[^,]*,\s*([\w.]+)\.class', 2, 1),
           (r'(?:findRequiredView|' + FIND + r')\s*\(\s*(?:\w+\s*,\s*)?R2?\.id\.(\w+)', None, 1),
           (r'\b(?:setText|setTextColor|setHint)\s*\(\s*R2?\.id\.(\w+)', 'TextView', 1),
           (r'\b(?:setImageResource|setImageDrawable|setImageBitmap)\s*\(\s*R2?\.id\.(\w+)', 'ImageView', 1),
           (r'\b(?:setGone|setVisible|setBackgroundRes\w*|setBackgroundColor|addOnClickListener|addChildClickViewIds|setOnClickListener|setEnabled|setAlpha)\s*\(\s*R2?\.id\.(\w+)', None, 1),
           (r'\b(?:replace|add)\s*\(\s*R2?\.id\.(\w+)', 'FrameLayout', 1)]

def lookups(text):
    """Views a class looks up by id: {id: type or None}; the first typed lookup wins."""
    fqn = resolver(text)
    out = OrderedDict()
    for m in re.finditer(r'(?<![\w.])(?:this\.)?(\w+)\s*=\s*(?:[\w.()]+\.)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', text):
        d = re.search(r'(?:^|[;{}(])\s*(?:(?:@\w+|public|protected|private|static|final|transient|volatile)\s+)*'
                      r'([A-Z][\w.]*)(?:<[^;=()]*>)?\s+' + m.group(1) + r'\s*[;=,]|(?:var|val)\s+' + m.group(1)
                      + r'\s*:\s*([A-Z][\w.]*)', text, re.M)
        t = d and (d.group(1) or d.group(2))
        if t and t not in ('View', 'T', 'V') and not out.get(m.group(2)):
            out[m.group(2)] = fqn(t)
    for p, tg, ig in LOOKUPS:
        for m in re.finditer(p, text):
            i = m.group(ig)
            t = m.group(tg) if isinstance(tg, int) else tg
            if t in ('TextView', 'ImageView', 'FrameLayout') and not isinstance(tg, int):
                if not out.get(i):
                    out[i] = t
            elif t and t[0].isupper() and t not in ('View', 'T', 'V') and not out.get(i):
                out[i] = fqn(t)
            else:
                out.setdefault(i, None)
    own = set(re.findall(r'\bclass\s+(\w+)', text))
    for i, t in out.items():   # an interface: the view class of the tree that implements it
        if t in IMPLS:
            out[i] = next((c for c in IMPLS[t] if c.split('.')[-1] not in own), None)
    return out

IMPLS = {}   # interface -> the classes of the tree that implement it

def find_impls(files):
    ifaces = {}
    for p, t in files.items():
        pkg = re.search(r'^package\s+([\w.]+)', t, re.M)
        for n in re.findall(r'^(?:public\s+)?interface\s+(\w+)', t, re.M):
            ifaces[n] = (pkg.group(1) + '.' + n) if pkg else n
    for p, t in sorted(files.items()):
        fqn = resolver(t)
        pkg = re.search(r'^package\s+([\w.]+)', t, re.M)
        for c, sup in re.findall(r'^(?:public\s+)?(?:open\s+)?class\s+(\w+)[^{]*?(?:implements|:)\s*([^{]+)\{', t, re.M):
            for s in re.findall(r'\b([A-Z]\w*)\b', sup):
                if s in ifaces and fqn(s) == ifaces[s]:
                    IMPLS.setdefault(ifaces[s], []).append((pkg.group(1) + '.' + c) if pkg else c)

MERGES = set()   # a ViewStub cannot inflate a <merge> layout

def split_words(x):
    return [w.lower() for w in re.sub(r'([a-z])([A-Z])', r'\1_\2', x).split('_') if w]

LAYOUT_IDS, ID_USES = {}, {}   # layout -> its ids; id -> ids that the code names right after it

def stub_layout(host, sid, names):
    """The layout a ViewStub inflates: the one holding the most ids that the stub's code looks up,
    then the one named for the stub that shares the most words with the host layout
    (message_text_view_stub in message_item_receive -> message_item_receive_stub_textview)."""
    hw = set(split_words(host))
    kw = [w for w in split_words(sid) if w not in hw and w not in ('stub', 'view', 'vs')]
    key = ''.join(kw)
    if not key:
        return None
    norm = lambda x: x.replace('_', '').replace('stub', '').replace('view', '')
    used = ID_USES.get(sid, set()) - LAYOUT_IDS.get(host, set())
    c = [l for l in names if l != host and l not in MERGES
         and (norm(l).endswith(key) or set(kw) <= set(split_words(l)))]
    c.sort(key=lambda l: (-len(used & LAYOUT_IDS.get(l, set())), -len(hw & set(split_words(l))),
                          'stub' not in l, len(l)))
    return c[0] if c else None

def camel(i):
    w = i.split('_')
    return w[0] + ''.join(x[:1].upper() + x[1:] for x in w[1:])

def word(i, drop=()):
    w = [x for x in split_words(i) if x not in ('btn', 'button', 'bt', 'tv', 'be') + drop]
    w = w[1:] if len(w) > 1 and w[0] in ('login', 'mine', 'base', 'message', 'contact') else w
    return ' '.join(w).capitalize()

NAMES = {}   # id -> the names the code gives its view: the id, its binding field, fields looked up by it
USES = {}    # file -> names (and ids) whose text, click and switch it sets
FILES_OF = {}   # layout -> the files that inflate or bind it, with their ButterKnife siblings

def find_uses(files, layouts_of):
    for p, t in files.items():
        for m in re.finditer(r'@BindView\s*\(\s*R2?\.id\.(\w+)\s*\)\s*(?:@\w+\s+)*(?:(?:public|protected|private|lateinit|var|val)\s+)*(?:\w+\s*:\s*)?[\w.]+\s+(\w+)'
                             r'|R2?\.id\.(\w+)\s*,\s*"field \'(\w+)\'|(?<![\w.])(?:this\.)?(\w+)\s*=\s*(?:[\w.()]+\.)?' + FIND + r'\s*\(\s*R2?\.id\.(\w+)', t):
            g = m.groups()
            i, n = (g[0], g[1]) if g[0] else (g[2], g[3]) if g[2] else (g[5], g[4])
            NAMES.setdefault(i, set()).add(n)
        txt, clk, sw = set(), set(), set()
        txt.update(re.findall(r'\b(\w+)\s*[?!]*\s*\.\s*(?:setText\b|text\s*=(?!=)|append\b)', t))
        txt.update(re.findall(r'\bsetText\s*\(\s*R2?\.id\.(\w+)', t))
        clk.update(re.findall(r'\b(\w+)\s*[?!]*\s*\.\s*(?:setOnClickListener\b|bindClick\b|setSelected\b|isSelected\s*=(?!=))', t))
        clk.update(re.findall(r'(?:addOnClickListener|addChildClickViewIds|setOnClickListener)\s*\(\s*R2?\.id\.(\w+)', t))
        clk.update(re.findall(r'R2?\.id\.(\w+)\s*,\s*"field \'\w+\' and method', t))
        for o in re.findall(r'@OnClick\s*\(([^)]*)\)', t):
            clk.update(re.findall(r'R2?\.id\.(\w+)', o))
        sw.update(re.findall(r'\b(\w+)\s*[?!]*\s*\.\s*(?:switchButton|getSwitchButton|setChecked|setCheckedListener)\b', t))
        USES[p] = (txt, clk, sw)
        if '/databinding/' in p:
            continue
        lays = set(re.findall(r'\bR2?\.layout\.(\w+)', t))
        lays.update(layouts_of[b] for b in re.findall(r'\b(\w+Binding)\b', t) if b in layouts_of)
        vb = re.sub(r'\.(java|kt)$', '_ViewBinding.java', p)
        for l in lays:
            FILES_OF.setdefault(l, set()).update([p] + ([vb] if vb in files else []))

def uses(layout, i, k):
    """Whether the code of the layout sets the view's text (k 0), click (1) or switch (2)."""
    names = {i, camel(i)} | NAMES.get(i, set())
    return any(names & USES[p][k] for p in FILES_OF.get(layout, USES))

def write(name, root, merge, views, layouts_of, names=()):
    path = os.path.join(OUT, name + '.xml')
    if os.path.exists(path):
        return False
    ns, ns_app = 'xmlns:android="http://schemas.android.com/apk/res/android"', []
    L = ['<?xml version="1.0" encoding="utf-8"?>']
    if merge:
        L.append('<merge %s>' % ns)
        ind = '    '
    else:
        rt, cls = tag(root)
        attrs = ' android:layout_width="match_parent" android:layout_height="wrap_content"'
        if cls:
            attrs = ' class="%s"' % cls + attrs
        if rt in ('LinearLayout',):
            attrs += ' android:orientation="vertical"'
        L.append('<%s %s%s%s>' % (rt, ns, attrs, '' if views else ' /'))
        ind = '    '
        if views and rt.split('.')[-1] in SCROLLS:
            o = 'horizontal' if rt == 'HorizontalScrollView' else 'vertical'
            L.append('    <LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="%s">' % o)
            ind = '        '
    for i, t in views.items():
        wh = 'android:layout_width="wrap_content" android:layout_height="wrap_content"'
        if isinstance(t, tuple):
            lay = layouts_of.get(t[1])
            if lay:
                L.append('%s<include layout="@layout/%s" android:id="@+id/%s" %s />' % (ind, lay, i, wh))
                continue
            t = 'View'
        vt, cls = tag(t or 'View')
        c = ' class="%s"' % cls if cls else ''
        if vt == 'View':   # a plain View measures to all the room it is offered: a line's size
            wh = 'android:layout_width="1dp" android:layout_height="1dp"'
        if vt.split('.')[-1] in ('Button', 'AppCompatButton', 'MaterialButton'):   # a button has a word
            c += ' android:text="%s"' % word(i)
        elif (vt.split('.')[-1] in ('TextView', 'AppCompatTextView') and not uses(name, i, 0)
              and (uses(name, i, 1) or 'label' in split_words(i))):   # so has a tapped text or a label
            c += ' android:text="%s"' % word(i, ('text', 'txt', 'label'))
        elif vt == 'app.selmera.base.view.SettingItemView':   # a row's title, and its switch where used
            c += ' app:base_item_title="%s"' % word(i, ('siv', 'sb', 'item'))
            c += ' app:base_item_switch="true"' if uses(name, i, 2) else ''
            ns_app.append(1)
        if vt == 'ViewStub':
            sl = stub_layout(name, i, names)
            c += ' android:layout="@layout/%s"' % sl if sl else ''
        L.append('%s<%s%s android:id="@+id/%s" %s />' % (ind, vt, c, i, wh))
    if not merge and views:
        if ind == '        ':
            L.append('    </LinearLayout>')
        L.append('</%s>' % tag(root)[0])
    elif merge:
        L.append('</merge>')
    if ns_app:
        L[1] = L[1].replace(ns, ns + ' xmlns:app="http://schemas.android.com/apk/res-auto"', 1)
    with open(path, 'w') as h:
        h.write('\n'.join(L) + '\n')
    WRITTEN.append('layout/%s.xml' % name)
    return True

WRITTEN = []

def main():
    os.makedirs(OUT, exist_ok=True)
    listed = open(LIST).read().split() if os.path.exists(LIST) else []
    for f in listed:
        if f.startswith('layout/') and os.path.exists(os.path.join(OUT, '..', f)):
            os.remove(os.path.join(OUT, '..', f))
    files = dict(sources())
    find_impls(files)
    bindings, layouts_of = {}, {}
    for p, t in files.items():
        if '/databinding/' in p and p.endswith('Binding.java'):
            r = parse_binding(t)
            if r:
                cls = os.path.basename(p)[:-5]
                bindings[cls] = r
                layouts_of[cls] = r[0]
    done = set(layouts_of.values())
    find_uses(files, layouts_of)
    MERGES.update(r[0] for r in bindings.values() if r[2])
    # Other layouts: the ids their classes (and ButterKnife _ViewBinding siblings) look up.
    plain = OrderedDict()
    for p, t in sorted(files.items()):
        if '/databinding/' in p or p.endswith('_ViewBinding.java'):
            continue
        names = [x for x in re.findall(r'\bR2?\.layout\.(\w+)', t) if x not in done]
        if not names:
            continue
        ids = lookups(t)
        vb = re.sub(r'\.(java|kt)$', '_ViewBinding.java', p)
        if vb in files:
            ids.update((k, v) for k, v in lookups(files[vb]).items() if v or k not in ids)
        for x in names:
            d = plain.setdefault(x, OrderedDict())
            for k, v in ids.items():
                if v or k not in d:
                    d[k] = v
    allnames = sorted(done | set(plain))
    for lay, root, merge, views in bindings.values():
        LAYOUT_IDS[lay] = set(views)
    for lay, ids in plain.items():
        LAYOUT_IDS[lay] = set(ids)
    for p, t in files.items():
        if '/databinding/' not in p:
            for m in re.finditer(r'\bR2?\.id\.(\w+)', t):   # ids looked up just after
                near = set(re.findall(r'\bR2?\.id\.(\w+)', t[m.end():m.end() + 600]))
                ID_USES.setdefault(m.group(1), set()).update(near - {m.group(1)})
    n, seen = 0, set()
    for cls, (lay, root, merge, views) in sorted(bindings.items()):
        if lay not in seen:
            seen.add(lay)
            n += write(lay, root, merge, views, layouts_of, allnames)
    for lay, ids in plain.items():
        n += write(lay, 'LinearLayout', False, ids, layouts_of, allnames)
    with open(LIST, 'w') as h:
        h.write('\n'.join(sorted(WRITTEN + [f for f in listed if not f.startswith('layout/')])) + '\n')
    print('layouts written:', n)

main()
