#!/usr/bin/env python3
"""Generates the resources the Java code names and res/ lacks: layouts (marked <!-- generated -->),
ids (values/gen_ids.xml), mipmaps/drawables (solid PNG placeholders). Hand-written files are kept."""
import os, re, glob, zlib, struct, hashlib, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
RES = 'src/main/res'
MARK = '<!-- generated -->'
javas = glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True)

# ---- what exists already (hand-written and libraries) ----
def names_in_values(paths):
    d = {}
    for p in paths:
        try: s = open(p, encoding='utf-8').read()
        except Exception: continue
        for m in re.finditer(r'<(string|color|dimen|style|item|declare-styleable|string-array|integer-array|array|integer|bool|attr|drawable)\b[^>]*\bname="([^"]+)"(?:[^>]*\btype="(\w+)")?', s):
            t = m.group(1)
            if t == 'item':
                tm = re.search(r'type="(\w+)"', m.group(0))
                t = tm.group(1) if tm else 'item'
            if t in ('string-array', 'integer-array'): t = 'array'
            if t == 'declare-styleable': t = 'styleable'
            d.setdefault(t, set()).add(m.group(2).replace('.', '_'))
    return d
hand_values = [p for p in glob.glob(RES + '/values*/*.xml') if not os.path.basename(p).startswith('gen_')]
have = names_in_values(hand_values)
lib_res = glob.glob('target/aar/*/res')
have_lib = names_in_values([p for r in lib_res for p in glob.glob(r + '/values*/*.xml')])
def files_of(kind, roots):
    out = set()
    for r in roots:
        for p in glob.glob(r + '/%s*/*' % kind):
            out.add(os.path.basename(p).split('.')[0])
    return out
lib_files = {k: files_of(k, lib_res) for k in ('layout', 'drawable', 'mipmap', 'anim', 'color')}
hand_layouts = {}
for p in glob.glob(RES + '/layout/*.xml'):
    s = open(p, encoding='utf-8').read()
    if MARK not in s:
        hand_layouts[os.path.basename(p)[:-4]] = s
hand_ids = set()
for p in glob.glob(RES + '/layout*/*.xml') + glob.glob(RES + '/menu/*.xml'):
    s = open(p, encoding='utf-8').read()
    if MARK not in s:
        hand_ids |= set(re.findall(r'@\+id/(\w+)', s))

# ---- what the code names ----
REF = re.compile(r'(?<![\w.])R\.(\w+)\s*\.\s*(\w+)|\bcn\.com\.pelveno\.administrator\.myapplication\.R\.(\w+)\.(\w+)')
WIDGETS = set('View TextView ImageView Button ImageButton EditText CheckBox RadioButton RadioGroup LinearLayout RelativeLayout FrameLayout ListView GridView ScrollView HorizontalScrollView ProgressBar RatingBar SeekBar Switch Spinner WebView VideoView TableLayout CheckedTextView ToggleButton ExpandableListView SurfaceView TextureView ViewStub ViewFlipper AutoCompleteTextView'.split())
PKG = {'WebView': 'android.webkit.WebView'}
ABSTRACT = {'ViewGroup': 'LinearLayout', 'CompoundButton': 'CheckBox', 'AbsListView': 'ListView', 'AdapterView': 'ListView'}
LISTY = ('RecyclerView', 'ListView', 'GridView', 'ViewPager', 'WebView', 'SmartRefreshLayout', 'ExpandableListView',
         'ScrollView', 'NestedScrollView', 'SwipeMenuRecyclerView', 'StickyGridHeadersGridView', 'MapView', 'FrameLayout')

def i_is_toolbar(n):
    return n in ('action_bar', 'toolbar')

def guess_by_name(n):
    for pre, t in (('tv', 'TextView'), ('txt', 'TextView'), ('text', 'TextView'), ('iv', 'ImageView'), ('img', 'ImageView'),
                   ('image', 'ImageView'), ('btn', 'Button'), ('bt', 'Button'), ('et', 'EditText'), ('edit', 'EditText'),
                   ('rv', 'android.support.v7.widget.RecyclerView'), ('recycler', 'android.support.v7.widget.RecyclerView'),
                   ('lv', 'ListView'), ('ll', 'LinearLayout'), ('rl', 'RelativeLayout'), ('fl', 'FrameLayout'),
                   ('cb', 'CheckBox'), ('rb', 'RadioButton'), ('rg', 'RadioGroup'), ('vp', 'android.support.v4.view.ViewPager'),
                   ('web', 'android.webkit.WebView'), ('sv', 'ScrollView')):
        if n == pre or n.startswith(pre + '_') or (n.startswith(pre) and n[len(pre):len(pre) + 1].isupper()):
            return t
    return 'TextView'

layout_users = {}   # layout -> {id: type}
onclick_ids = {}    # layout -> ids wired by android:onClick
layout_files = {}   # layout -> [java files]
all_ids = set()
used = {}
for f in javas:
    s = open(f, encoding='utf-8', errors='replace').read()
    imports = dict((m.group(2), m.group(1) + '.' + m.group(2)) for m in re.finditer(r'^import\s+([\w.]+)\.(\w+)\s*;', s, re.M))
    pkg = re.search(r'^package\s+([\w.]+)', s, re.M)
    pkg = pkg.group(1) if pkg else ''
    decl = {}
    for m in re.finditer(r'\b([A-Z]\w*(?:\.[A-Z]\w*)*)(?:<[^;()]*?>)?\s+(\w+)\s*(?=[;=,)])', s):
        decl.setdefault(m.group(2), m.group(1))
    def fqn(t):
        t = ABSTRACT.get(t, t)
        if t == 'RefreshLayout': return 'com.scwang.smartrefresh.layout.SmartRefreshLayout'
        if t in WIDGETS: return t
        if t in PKG: return PKG[t]
        if t in imports: return imports[t]
        if t == 'Toolbar': return 'android.support.v7.widget.Toolbar'
        if os.path.exists('src/main/java/%s/%s.java' % (pkg.replace('.', '/'), t)): return pkg + '.' + t
        return None
    events = []
    content_layout = None
    for m in REF.finditer(s):
        kind, name = (m.group(1), m.group(2)) if m.group(1) else (m.group(3), m.group(4))
        used.setdefault(kind, set()).add(name)
        if kind == 'layout':
            events.append(('L', name, m.start()))
            if re.search(r'setContentView\(\s*$', s[max(0, m.start() - 40):m.start()]): content_layout = name
        elif kind == 'id':
            all_ids.add(name)
            pre = s[max(0, m.start() - 160):m.start()]
            post = s[m.end():m.end() + 3]
            t = None
            cm = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:findViewById|getView|findView)\s*\(\s*$', pre)
            if cm: t = cm.group(1).split('.')[-1]
            else:
                am = re.search(r'(\w+)\s*=\s*[\w.()]*?(?:findViewById|getView|findView)\s*\(\s*$', pre)
                if am and am.group(1) in decl: t = decl[am.group(1)].split('.')[-1]
            if not t:
                sm = re.search(r'\.(setText|setTextColor|setImageResource|setImageBitmap|setImageDrawable|setChecked|setRating|setProgress|setImageUrl)\s*\(\s*$', pre)
                if sm:
                    t = {'setText': 'TextView', 'setTextColor': 'TextView', 'setChecked': 'CheckBox', 'setRating': 'RatingBar',
                         'setProgress': 'ProgressBar'}.get(sm.group(1), 'ImageView')
            if not t and (i_is_toolbar(name) or re.search(r'setSupportActionBar\(\s*$', pre)): t = 'Toolbar'
            bare = re.search(r'(?<![\w.])findViewById\s*\(\s*$', pre) is not None
            events.append(('I', name, m.start(), (fqn(t) if t else None), bare))
    layouts = [e[1] for e in events if e[0] == 'L']
    # Ids an activity handles in onClick(View) but never gives a listener: its layout wires them.
    is_activity = re.search(r'class\s+\w+\s+extends\s+\w*Activity\b', s) is not None
    if is_activity and re.search(r'public void onClick\(View \w+(, int \w+)?\)', s):
        handled = set(re.findall(r'case\s+R\.id\.(\w+)\s*:', s))
        wired = set(re.findall(r'R\.id\.(\w+)\s*\)\s*\)?\s*\.setOnClickListener', s))
        for m in re.finditer(r'(\w+)\s*=\s*\(?\s*(?:\([\w.]+\)\s*)?[\w.()]*?(?:findViewById|findView|getView)\s*\(\s*R\.id\.(\w+)', s):
            if re.search(r'\b%s\s*\.setOnClickListener' % re.escape(m.group(1)), s):
                wired.add(m.group(2))
        for lay in layouts:
            onclick_ids.setdefault(lay, set()).update(handled - wired)
    for lay in layouts: layout_files.setdefault(lay, []).append(f)
    cur = None
    for e in events:
        if e[0] == 'L':
            cur = e[1]; layout_users.setdefault(cur, {})
            continue
        target = content_layout if (e[4] and content_layout) else (cur or (layouts[0] if layouts else None))
        if not target: continue
        d = layout_users.setdefault(target, {})
        if d.get(e[1]) is None or (e[3] and d[e[1]] in (None,)):
            d[e[1]] = e[3] if e[3] else d.get(e[1])

# ---- write layouts ----
def tag_of(t, idn):
    return t or guess_by_name(idn)
os.makedirs(RES + '/layout', exist_ok=True)
written = 0
for lay, ids in sorted(layout_users.items()):
    if lay in hand_layouts or lay in lib_files['layout']: continue
    views = [(i, tag_of(t, i)) for i, t in ids.items()]
    refresh = [v for v in views if v[1].endswith('SmartRefreshLayout')]
    scrollers = [v for v in views if v[1].split('.')[-1] in ('RecyclerView', 'ListView', 'GridView', 'ScrollView', 'NestedScrollView', 'SwipeMenuRecyclerView', 'ExpandableListView', 'WebView', 'StickyGridHeadersGridView')]
    nested = {}
    for r in refresh:
        if scrollers:
            nested[r[0]] = scrollers.pop(0)
    inner = set(v[0] for v in nested.values())
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK,
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    def view(i, t, ind):
        simple = t.split('.')[-1]
        out = []
        fill = any(simple.endswith(x) for x in LISTY)
        attrs = ['android:id="@+id/%s"' % i, 'android:layout_width="match_parent"',
                 'android:layout_height="%s"' % ('0dp' if fill else 'wrap_content')]
        if fill: attrs.append('android:layout_weight="1"')
        if simple in ('Button', 'TextView', 'CheckBox', 'RadioButton'):
            if simple != 'TextView': attrs.append('android:text="%s"' % i.replace('_', ' '))
            attrs.append('android:padding="4dp"')
        if simple in ('ImageView', 'ImageButton'):
            attrs[1] = 'android:layout_width="wrap_content"'
            attrs.append('android:minWidth="24dp"'); attrs.append('android:minHeight="24dp"')
        if i in onclick_ids.get(lay, ()): attrs.append('android:onClick="onClick"')
        if simple == 'EditText': attrs.append('android:hint="%s"' % i.replace('_', ' '))
        if simple in ('LinearLayout', 'RadioGroup'): attrs.append('android:orientation="vertical"')
        if i in nested:
            c = nested[i]
            out.append(ind + '<%s %s>' % (t, ' '.join(attrs)))
            cs = c[1]
            out.append(ind + '    <%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="match_parent" />' % (cs, c[0]))
            out.append(ind + '</%s>' % t)
        else:
            out.append(ind + '<%s %s />' % (t, ' '.join(attrs)))
        return out
    for i, t in views:
        if i in inner: continue
        lines += view(i, t, '    ')
    lines.append('</LinearLayout>')
    txt = '\n'.join(lines) + '\n'
    p = RES + '/layout/%s.xml' % lay
    if not os.path.exists(p) or open(p, encoding='utf-8').read() != txt:
        open(p, 'w', encoding='utf-8').write(txt); written += 1

# ---- ids ----
gen_layout_ids = set(i for lay, ids in layout_users.items() if lay not in hand_layouts for i in ids)
ids = sorted(all_ids - have.get('id', set()) - have_lib.get('id', set()))
open(RES + '/values/gen_ids.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated -->\n<resources>\n' +
    ''.join('    <item type="id" name="%s" />\n' % i for i in ids) + '</resources>\n')

# ---- images: one solid colour each ----
def png(path, rgb, w=24, h=24):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
def colour(name):
    h = hashlib.md5(name.encode()).digest()
    return [60 + h[0] % 160, 60 + h[1] % 160, 60 + h[2] % 160]
for kind in ('mipmap', 'drawable'):
    d = RES + '/%s' % (kind if kind == 'drawable' else 'mipmap-xhdpi')
    os.makedirs(d, exist_ok=True)
    existing = set(os.path.basename(p).split('.')[0] for p in glob.glob(RES + '/%s*/*' % kind))
    for n in sorted(used.get(kind, set())):
        if n in existing or n in lib_files[kind] or n in have.get(kind, set()): continue
        png('%s/%s.png' % (d, n), colour(n))

missing = {}
for kind in ('string', 'color', 'dimen', 'style', 'anim', 'array', 'styleable', 'raw', 'xml', 'menu', 'integer', 'bool'):
    for n in used.get(kind, set()):
        if kind in ('anim', 'raw', 'xml', 'menu'):
            if glob.glob(RES + '/%s/%s.*' % (kind, n)) or n in lib_files.get(kind, set()): continue
        elif n in have.get(kind, set()) or n in have_lib.get(kind, set()): continue
        missing.setdefault(kind, []).append(n)
print('layouts rewritten:', written, 'of', len(layout_users), '; ids:', len(ids))
for k, v in sorted(missing.items()):
    print('MISSING %s: %s' % (k, ' '.join(sorted(v))))
