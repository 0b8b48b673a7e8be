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

SUPER = {'LinearLayout': 'ViewGroup', 'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup', 'AppCompatImageView': 'ImageView', 'AppCompatTextView': 'TextView', 'Button': 'TextView', 'EditText': 'TextView', 'CheckBox': 'Button', 'RadioButton': 'Button', 'ImageButton': 'ImageView',
         'RadioGroup': 'LinearLayout', 'ExpandableListView': 'ListView'}
for f in javas:
    for m in re.finditer(r'\bclass\s+(\w+)(?:<[^>]*>)?\s+extends\s+([\w.]+)', open(f, encoding='utf-8', errors='replace').read()):
        SUPER.setdefault(m.group(1), m.group(2).split('.')[-1])
CONTENT = re.compile(r'setContentView\(\s*R\.layout\.(\w+)|(?:getLayoutResID|getLayoutId)\(\)\s*\{\s*return\s+R\.layout\.(\w+)'
                     r'|View\s+onCreateView\([^)]*\)\s*\{[^}]*?R\.layout\.(\w+)')
def more_specific(a, b):
    """The one of two view types that is the other's subclass (a when neither is)."""
    if not a or not b: return a or b
    if a.split('.')[-1] == 'View': return b
    t = b.split('.')[-1]
    while t in SUPER:
        t = SUPER[t]
        if t == a.split('.')[-1]: return b
    return a

def blank(s):
    """s with comments and string literals blanked out, same length (for brace matching)."""
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', lambda m: ' ' * len(m.group(0)), s, flags=re.S)

def class_spans(b):
    out = []
    for m in re.finditer(r'\bclass\s+(\w+)[^{;]*\{', b):
        depth, i = 0, m.end() - 1
        while i < len(b):
            if b[i] == '{': depth += 1
            elif b[i] == '}':
                depth -= 1
                if depth == 0: break
            i += 1
        out.append((m.group(1), m.end(), i))
    return out

def in_scope(b, start, end):
    """Whether the block open at start is still open at end."""
    depth = 0
    for c in b[start:end]:
        depth += (c == '{') - (c == '}')
        if depth < 0: return False
    return True

def closing(b, i, open_, close):
    """Index of the bracket that closes the one at i."""
    depth = 0
    while i < len(b):
        depth += (b[i] == open_) - (b[i] == close)
        if depth == 0: break
        i += 1
    return i

def block_end(b, i):
    """Index of the brace that closes the block i is in."""
    depth = 0
    while i < len(b) and depth >= 0:
        depth += (b[i] == '{') - (b[i] == '}')
        i += 1
    return i

def layout_of_new(s, b, m):
    """The layout a `new X(...)` hands its view from: one named in its arguments, or the one its
    argument variable was inflated from just before."""
    args = s[m.end():closing(b, m.end() - 1, '(', ')')]
    lm = re.search(r'R\.layout\.(\w+)', args)
    if lm: return lm.group(1)
    vm = re.match(r'\s*(\w+)\s*[,)]', args + ')')
    if vm:
        before = s[max(0, m.start() - 600):m.start()]
        found = re.findall(r'\b%s\s*=\s*[^;]*?R\.layout\.(\w+)' % re.escape(vm.group(1)), before)
        if found: return found[-1]
    return None

layout_users = {}   # layout -> {id: type}
onclick_ids = {}    # layout -> ids wired by android:onClick
handlers = {}       # layout -> android:onClick handlers no other code calls
parents = {}        # layout -> {id: the ViewGroup whose LayoutParams the code gives it}
root_types = {}     # layout -> the class the code casts the inflated root to
stubs = {}          # layout -> {ViewStub id: ids the code looks up in what it inflates}
looked_up = {}      # layout -> ids the code looks up (not only compares or adds fragments to)
radios = {}         # layout -> RadioButtons a RadioGroup's listener tells apart
all_ids = set()
used = {}
sources = dict((f, open(f, encoding='utf-8', errors='replace').read()) for f in javas)
top_class = dict((os.path.basename(f)[:-5], f) for f in javas)
linked = {}         # (file, class) -> layouts other code hands its view or layout from
own_layout = {}     # custom view class -> the layout it inflates into itself
typed, worded = set(), set()    # (layout, id) the code casts (not by name alone) / gives a word
clicked, imaged = set(), set()  # (layout, id) the code gives a click listener / an image
rows = set()        # layouts of list rows (an adapter's or a holder's): their root wraps its content
def is_row_class(c, seen=()):
    return bool(c) and c not in seen and ('Adapter' in c or 'Holder' in c or is_row_class(SUPER.get(c), seen + (c,)))
for f, s in sources.items():
    b = blank(s)
    inner = set(n for n, _, _ in class_spans(b))
    for m in re.finditer(r'\bnew\s+(\w+)\s*(?:<[^(;]*?>)?\s*\(', b):
        key = (f, m.group(1)) if m.group(1) in inner else (top_class.get(m.group(1)), m.group(1))
        if key[0]:
            lay = layout_of_new(s, b, m)
            if lay: linked.setdefault(key, set()).add(lay)
    om = re.search(r'inflate\(\s*R\.layout\.(\w+)\s*,\s*this\s*,\s*true\s*\)', s)
    if om: own_layout[os.path.basename(f)[:-5]] = om.group(1)
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?inflate\s*\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)', s):
        root_types[m.group(2)] = m.group(1)
for f in javas:
    s = sources[f]
    b = blank(s)
    spans = [sp for sp in class_spans(b) if (f, sp[0]) in linked]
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
    all_spans = class_spans(b)
    for sp in all_spans:
        if is_row_class(sp[0]): rows.update(re.findall(r'R\.layout\.(\w+)', s[sp[1]:sp[2]]))
    contents = {}   # class span -> the layout it shows (setContentView, getLayoutResID, onCreateView)
    for sp in all_spans:
        for cm in CONTENT.finditer(s, sp[1], sp[2]):
            if not any(o[1] > sp[1] and o[1] <= cm.start() <= o[2] for o in all_spans):
                contents[sp] = cm.group(1) or cm.group(2) or cm.group(3); break
    def content_at(pos):
        inside = [sp for sp in all_spans if sp[1] <= pos <= sp[2] and sp in contents]
        return contents[inside[-1]] if inside else None
    content_layout = contents.get(all_spans[0]) if all_spans else None
    inflated = [(m.start(), m.group(1) or m.group(3), m.group(2) or m.group(4)) for m in re.finditer(
        r'\b(\w+)\s*=\s*[^;=]*?inflate\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)|\b(\w+)\.setContentView\(\s*R\.layout\.(\w+)', s)]
    # Anonymous adapters made with a row layout: their body's ids are that row's.
    anonymous = []
    for m in re.finditer(r'\bnew\s+(\w+)\s*(?:<[^(;]*?>)?\s*\(', b):
        lay = layout_of_new(s, b, m)
        if lay and is_row_class(m.group(1)): rows.add(lay)
        end = closing(b, m.end() - 1, '(', ')')
        body = re.match(r'\)\s*\{', b[end:]) if lay else None
        if body: anonymous.append((end + body.end(), closing(b, end + body.end() - 1, '{', '}'), lay, m.start()))
    var_ids = {}    # variable -> (where, end of the lookup, whether it is declared there) of each lookup into it
    stub_vars = {}  # variable holding what a ViewStub inflated -> the ViewStub's id
    for m in re.finditer(r'(\w+)\s*=\s*(?:\(\s*ViewStub\s*\)\s*)?[\w.()]*?(?:findViewById|findView|getView)\s*\(\s*R\.id\.(\w+)', s):
        if decl.get(m.group(1)) == 'ViewStub':
            for v in re.findall(r'(\w+)\s*=\s*%s\.inflate\(\)' % re.escape(m.group(1)), s): stub_vars[v] = m.group(2)
    for m in re.finditer(r'(\b[A-Z][\w.<>]*\s+)?(\w+)\s*=\s*[^;=]*?R\.id\.(\w+)\s*\)', s):
        var_ids.setdefault(m.group(2), []).append((m.start(), m.end(), bool(m.group(1))))
    for m in REF.finditer(s):
        kind, name = (m.group(1), m.group(2)) if m.group(1) else (m.group(3), m.group(4))
        used.setdefault(kind, set()).add(name)
        if kind == 'layout':
            events.append(('L', name, m.start()))
        elif kind == 'id':
            all_ids.add(name)
            pre = s[max(0, m.start() - 160):m.start()]
            t = None
            cm = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?(?:findViewById|getView|findView)\s*\(\s*$', pre)
            gm = re.search(r'<\s*([A-Z]\w*)\s*>\s*(?:findViewById|getView|findView)\s*\(\s*$', pre)
            am = re.search(r'(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.()]*?(?:findViewById|getView|findView)\s*\(\s*$', pre)
            word = am is not None and re.search(r'\b%s\s*\.\s*setText\(' % am.group(1), s) is not None
            # A local variable is read to the end of its block; a field in the whole file.
            local = am is not None and re.search(r'[A-Z][\w.<>]*\s+$', pre[:am.start()]) is not None
            scope = s[m.start():block_end(b, m.start())] if local else s
            click = re.match(r'\s*\)\s*\)?\s*\.\s*setOnClickListener\(', s[m.end():]) is not None or re.search(r'setOnClickListener\(\s*$', pre) is not None \
                or am is not None and re.search(r'\b%s\s*\.\s*setOnClickListener\(' % am.group(1), scope) is not None
            image = re.search(r'\b(?:into|dis[pP]lay\w*|load\w*|\w*Target)\([^;]*?(?:getView|findViewById|findView)\(\s*$', pre) is not None or am is not None and \
                re.search(r'\b{0}\s*\.\s*(?:setImage\w+|setBackground\w*|addView)\(|\b(?:into|dis[pP]lay\w*|load\w*|\w*Target)\([^;]*\b{0}\b'.format(re.escape(am.group(1))), s) is not None
            if cm: t = cm.group(1).split('.')[-1]
            elif gm: t = gm.group(1)
            elif am and am.group(1) in decl: t = decl[am.group(1)].split('.')[-1]
            if not t:
                sm = re.search(r'\.(setText|setTextColor|text|textView|findTextViewById|textColorId|image|setImageResource|setImageBitmap|setImageDrawable|setChecked|setRating|setProgress|setImageUrl)\s*\(\s*$', pre)
                if sm:
                    word = sm.group(1) in ('setText', 'text', 'textView')
                    image = sm.group(1) in ('image', 'setImageResource', 'setImageBitmap', 'setImageDrawable', 'setImageUrl')
                    t = {'setText': 'TextView', 'setTextColor': 'TextView', 'text': 'TextView', 'textView': 'TextView',
                         'findTextViewById': 'TextView', 'textColorId': 'TextView', 'setChecked': 'CheckBox',
                         'setRating': 'RatingBar', 'setProgress': 'ProgressBar'}.get(sm.group(1), 'ImageView')
            if not t and re.search(r'\.(?:add|replace)\(\s*$', pre): t = 'FrameLayout'
            if not t and re.search(r'\b(?:disPlayUrl\w*|into|displayImage)\([^;]*?(?:getView|findViewById|findView)\(\s*$', pre): t = 'ImageView'
            guess = not t and i_is_toolbar(name) and not re.search(r'setSupportActionBar\(\s*$', pre)
            if not t and (guess or re.search(r'setSupportActionBar\(\s*$', pre)): t = 'Toolbar'
            bare = re.search(r'(?:(?<![\w.])|getView\(\)\.)(?:findViewById|findView)\s*\(\s*$|\.(?:add|replace)\(\s*$', pre) is not None
            rm = re.search(r'\b(\w+)\s*\.\s*(?:findViewById|findView|getView)\s*\(\s*$', pre) or \
                re.search(r'(?<![\w.])(?!(?:if|for|while|switch|return)\b)\w+\s*\(\s*(\w+)\s*,\s*$', pre)
            if rm and re.search(r'\b%s\s*=\s*[^;]*?\.getChildAt\(|\bonChildView\w*\(\s*View\s+%s\s*\)' % ((re.escape(rm.group(1)),) * 2), s): continue
            created = [c for c in re.finditer(r'onViewCreated\(\s*(?:@\w+\s+)*View\s+(\w+)[^)]*\)\s*\{', b[:m.start()])][-1:]
            if rm and created and created[0].group(1) == rm.group(1) and in_scope(b, created[0].end(), m.start()) \
                    and not re.search(r'\bView\s+%s\b' % rm.group(1), b[created[0].end():m.start()]): bare = True
            from_var = [l for at, v, l in inflated if rm and v == rm.group(1) and at < m.start() and in_scope(b, at, m.start())]
            if rm and rm.group(1) in stub_vars: from_var = ['stub_' + stub_vars[rm.group(1)]]
            if rm and decl.get(rm.group(1), '').split('.')[-1] in own_layout: from_var = [own_layout[decl[rm.group(1)].split('.')[-1]]]
            inside = [sp for sp in spans if sp[1] <= m.start() <= sp[2]]
            holder = tuple(sorted(linked[(f, inside[-1][0])])) if inside else None
            anon = [a for a in anonymous if a[0] <= m.start() <= a[1]]
            looked = re.search(r'(?:case|==|\.(?:add|replace)\()\s*$', pre) is None
            if anon and not bare and (not inside or inside[-1][1] < anon[-1][0]):
                if not looked: continue     # compared in a row's listener: a dialog's or the screen's view
                holder = (anon[-1][2],)
            events.append(('I', name, m.start(), (fqn(t) if t else None), bare, tuple(from_var[-1:]) or holder, looked, guess, word, click, image))
    # An anonymous adapter's row layout is named in its arguments: it is not the screen's.
    in_anon = lambda e: e[0] == 'L' and any(a[3] <= e[2] < a[0] and a[2] == e[1] for a in anonymous)
    layouts = [e[1] for e in events if e[0] == 'L' and not in_anon(e)]
    def give(start, end, lays, force=False):
        """Lookups between start and end on no inflated view are the given layouts'."""
        for k, e in enumerate(events):
            if e[0] == 'I' and start <= e[2] <= end and (force or not e[5]) and not e[4]:
                events[k] = e[:5] + (tuple(lays),) + e[6:]
    def method_span(name, params=r'[^)]*'):
        """Body of a method of the file's own class (not of a class inside it)."""
        for d in re.finditer(r'\b(?:void|[\w<>.]+)\s+%s\s*\(%s\)\s*\{' % (re.escape(name), params), b):
            if b.count('{', 0, d.start()) - b.count('}', 0, d.start()) == 1: return d.end(), closing(b, d.end() - 1, '{', '}')
    for m in re.finditer(r'\bnew\s+\w+\s*(?:<[^(;]*?>)?\s*\(', b):
        lay = layout_of_new(s, b, m)
        if not lay: continue
        end = closing(b, m.end() - 1, '(', ')')
        for lm in re.finditer(r'\([^()]*\)\s*->\s*(\{|(?:\w+\s*\.\s*)?(\w+)\s*\()', b[m.end():end]):
            at = m.end() + lm.end()
            span = (at, closing(b, at - 1, '{', '}')) if lm.group(1) == '{' else method_span(lm.group(2))
            if span: give(span[0], span[1], [lay], True)
        if re.search(r'(?:^|,)\s*this\s*(?:,|$)', b[m.end():end]):
            span = method_span('onBindViewHolder', r'\s*RecyclerViewHolder\s+\w+\s*,\s*[\w.<>]+\s+\w+\s*,\s*int\s+\w+\s*')
            if span: give(span[0], span[1], [lay])
    # A view inflated here and handed to a method of this file: that method's lookups on the
    # parameter are that view's.
    param_layout = {}
    for at, v, lay in inflated:
        for m in re.finditer(r'\b(\w+)\s*\(([^;(){}]*\b%s\b[^;(){}]*)\)\s*;' % re.escape(v), b[at:]):
            if not in_scope(b, at, at + m.start()): break
            pos = [a.strip() for a in m.group(2).split(',')].index(v) if v in [a.strip() for a in m.group(2).split(',')] else -1
            d = re.search(r'\bvoid\s+%s\s*\(([^)]*)\)\s*\{' % re.escape(m.group(1)), b)
            params = d.group(1).split(',') if d and pos >= 0 else []
            if pos < len(params) and params[pos].split() and params[pos].split()[-2:-1] == ['View']:
                param_layout.setdefault((d.end(), params[pos].split()[-1]), set()).add(lay)
    for (start, name), lays in param_layout.items():
        end = closing(b, start - 1, '{', '}')
        for k, e in enumerate(events):
            if e[0] == 'I' and start <= e[2] <= end and re.search(r'\b%s\s*\.\s*findViewById\s*\(\s*$' % name, s[max(0, e[2] - 60):e[2]]):
                events[k] = e[:5] + (tuple(sorted(lays)),) + e[6:]
    # Multi-type adapters: a view type picks a layout when rows are made and a bind method when
    # they are bound; that method's ids belong to that layout.
    type_layout = dict(re.findall(r'==\s*(\w+)\s*(?:\?|\)\s*\{?[^;{}]*?[=(])\s*[^;{}]*?R\.layout\.(\w+)', b))
    type_layout.update(re.findall(r'case\s+(\w+)\s*:(?:(?!case\s)[^:])*?R\.layout\.(\w+)', b))
    if 'getItemViewType' in b: rows.update(type_layout.values())
    chain = re.findall(r'(?:\w+\s*==\s*\w+\s*\?\s*R\.layout\.\w+\s*:\s*)+R\.layout\.(\w+)', b)
    for m in re.finditer(r'(?:==\s*([A-Z][A-Z_0-9]*)\s*\)\s*\{?|case\s+([A-Z][A-Z_0-9]*)\s*:)', b):
        if len(chain) == 1: type_layout.setdefault(m.group(1) or m.group(2), chain[0])
    # getItemViewType's own tests (position == 0 gives a type): the same test elsewhere means that type.
    type_test = dict(((v, c), t) for v, c, t in re.findall(r'(?<![\w.])(\w+)\s*==\s*(\w+)\s*\)\s*\{?\s*return\s+(\w+)\s*;', b)
                     if t in type_layout and re.search(r'getItemViewType\(\s*int\s+%s\s*\)' % v, b))
    # A branch on a view type: the lookups in its block are that type's layout.
    for m in re.finditer(r'(?:getItemViewType\(\s*\w+\s*\)|(?<![\w.])(\w+))\s*==\s*(\w+)\s*\)\s*\{|case\s+(\w+)\s*:', b):
        t_ = type_test.get((m.group(1), m.group(2)), m.group(2) or m.group(3))
        if t_ not in type_layout: continue
        if m.group(1): end = closing(b, m.end() - 1, '{', '}')
        else:   # to the next case of the same switch, or its end
            end, depth = m.end(), 0
            while end < len(b) and depth >= 0 and not (depth == 0 and re.match(r'(?:case\s+\w+|default)\s*:', b[end:end + 60])):
                depth += (b[end] == '{') - (b[end] == '}'); end += 1
        if 'R.layout.' not in b[m.end():end]: give(m.end(), end, [type_layout[t_]])
    bind_layout = {}
    for m in re.finditer(r'(?:==\s*(\w+)\s*\)\s*\{?|case\s+(\w+)\s*:)(?:(?!case\b|break\b)[^{};])*?;?\s*(\w+)\s*\(\s*\w+\s*,\s*(?:\(\s*(\w+)\s*\))?', b):
        t_ = m.group(1) or m.group(2)
        if t_ in type_layout: bind_layout.setdefault(m.group(3), []).append((m.group(4), type_layout[t_]))
    for m in re.finditer(r'\bvoid\s+(\w+)\s*\(([^)]*)\)\s*\{', b):
        lays = [l for cast, l in bind_layout.get(m.group(1), []) if not cast or re.search(r'\b%s\b' % cast, m.group(2))]
        if len(lays) != 1: continue
        end = m.end()
        while end < len(b) and in_scope(b, m.end(), end + 1): end += 1
        for k, e in enumerate(events):
            if e[0] == 'I' and m.end() <= e[2] <= end and not e[5] and not e[4]:
                events[k] = e[:5] + (tuple(lays),) + e[6:]
    if not layouts and (f, os.path.basename(f)[:-5]) in linked:
        layouts = sorted(linked[(f, os.path.basename(f)[:-5])])
    # Ids an activity handles in onClick(View) but never gives a listener: its layout wires them.
    is_activity = re.search(r'class\s+\w+\s+extends\s+\w*Activity\b', s) is not None
    if is_activity and re.search(r'public void onClick\(View \w+(, int \w+)?\)', s):
        handled = set(re.findall(r'case\s+R\.id\.(\w+)\s*:', s))
        wired = set(re.findall(r'R\.id\.(\w+)\s*\)\s*\)?\s*\.setOnClickListener', s))
        for m in re.finditer(r'(\w+)\s*=\s*\(?\s*(?:\([\w.]+\)\s*)?[\w.()]*?(?:findViewById|findView|getView)\s*\(\s*R\.id\.(\w+)', s):
            if re.search(r'\b%s\s*\.setOnClickListener' % re.escape(m.group(1)), s):
                wired.add(m.group(2))
        for lay in [content_layout] if content_layout else layouts:
            onclick_ids.setdefault(lay, set()).update(handled - wired)
    # Public handlers that take a View and nothing calls: android:onClick names them in the screen's layout.
    if is_activity and content_layout:
        for m in re.finditer(r'(@Override\s+)?public\s+void\s+(\w+)\s*\(\s*(?:final\s+)?View\s+\w+\s*\)', s):
            n = m.group(2)
            if m.group(1) or n == 'onClick': continue
            if not any(re.search(r'(?<![\w"])%s\s*\(|::%s\b' % (n, n), o.replace(m.group(0), '')) for o in sources.values()):
                handlers.setdefault(content_layout, set()).add(n)
    # Views the code gives a parent's LayoutParams: they sit in that parent.
    lp_vars = dict((m.group(2), m.group(1)) for m in re.finditer(r'\b(\w+)\.LayoutParams\s+(\w+)\s*=', s))
    for m in re.finditer(r'\(\s*(\w+)\.LayoutParams\s*\)\s*(\w+)\.getLayoutParams\(\)|\b(\w+)\.setLayoutParams\(\s*(?:new\s+(\w+)\.LayoutParams|(\w+)\s*\))', s):
        group, view = (m.group(1), m.group(2)) if m.group(1) else (m.group(4) or lp_vars.get(m.group(5)), m.group(3))
        found = [a for a in var_ids.get(view, []) if a[0] < m.start() and in_scope(b, a[0], m.start())] or \
                [a for a in var_ids.get(view, []) if not a[2]]
        if group in ('FrameLayout', 'RelativeLayout') and found:
            for e in events:
                if e[0] == 'I' and found[-1][0] < e[2] < found[-1][1]:
                    parents.setdefault(e, group)
    # A ViewStub the code inflates gets a layout (stub_<id>) with the ids looked up in what it inflated.
    for e in events:
        if e[0] == 'I' and e[3] == 'ViewStub': stubs[e] = True
    # A RadioGroup's listener switching on radio ids: those RadioButtons sit in the group.
    cm = re.search(r'void\s+onCheckedChanged\(\s*RadioGroup\s+\w+\s*,[^)]*\)\s*\{', b)
    grouped = set(re.findall(r'case\s+R\.id\.(\w+)', s[cm.end():closing(b, cm.end() - 1, '{', '}')])) if cm else set()
    cur = None
    for e in events:
        if e[0] == 'L':
            layout_users.setdefault(e[1], {})
            if not in_anon(e): cur = e[1]
            continue
        if e[5]: targets = e[5]
        elif e[4] and content_at(e[2]): targets = [content_at(e[2])]
        else: targets = [cur or (layouts[0] if layouts else None)]
        for target in targets:
            if not target: continue
            d = layout_users.setdefault(target, {})
            d[e[1]] = more_specific(d.get(e[1]), e[3])
            if e[6]: looked_up.setdefault(target, set()).add(e[1])
            if e[3] and not e[7]: typed.add((target, e[1]))
            if e[8]: worded.add((target, e[1]))
            if e[9]: clicked.add((target, e[1]))
            if e[10]: imaged.add((target, e[1]))
            if e in parents: parents.setdefault(target, {})[e[1]] = parents[e]
            if e in stubs: stubs.setdefault(target, set()).add(e[1])
            if grouped and (e[3] == 'RadioButton' or e[1] in grouped): radios.setdefault(target, set()).add(e[1])
rows.update(l for (f, c), lays in linked.items() if is_row_class(c) for l in lays)
needed_stubs = set('stub_' + sid for lay, found in stubs.items() if isinstance(lay, str) and lay not in hand_layouts for sid in found)
for lay in needed_stubs: layout_users.setdefault(lay, {})

# ---- --check: compare every layout the code uses with what the code needs of it; write nothing ----
def isa(tag, want):
    t, want = tag.split('.')[-1], want.split('.')[-1]
    while t and t != want: t = SUPER.get(t)
    return t == want or want in ('View', 'T')
if '--check' in sys.argv:
    import xml.etree.ElementTree as ET
    A = '{http://schemas.android.com/apk/res/android}'
    def tree(lay, seen=()):
        """(id -> (tag, parent tag, element, parent)) of a layout with its includes and ViewStubs' layouts."""
        p = RES + '/layout/%s.xml' % lay
        if lay in seen or not os.path.exists(p): return {}
        root, out = ET.parse(p).getroot(), {}
        for par in root.iter():
            for el in [par] + list(par) if par is root else list(par):
                if el.get(A + 'id'): out[el.get(A + 'id').split('/')[-1]] = (el.tag, par.tag if el is not root else None, el, par if el is not root else None)
                ref = el.get('layout') or el.get(A + 'layout')
                if ref: out.update(tree(ref.split('/')[-1], seen + (lay,)))
        return out
    shows = worded | imaged
    for lay, ids in sorted(layout_users.items()):
        if lay in lib_files['layout'] or not os.path.exists(RES + '/layout/%s.xml' % lay): continue
        have_ids = tree(lay)
        root = ET.parse(RES + '/layout/%s.xml' % lay).getroot().tag
        if lay in root_types and not isa(root, root_types[lay]): print('%s: root is %s, code casts it to %s' % (lay, root, root_types[lay]))
        for i, t in sorted(ids.items()):
            if i not in have_ids:
                if i in looked_up.get(lay, ()): print('%s: no %s (%s)' % (lay, i, t or 'View'))
                continue
            tag, par, el, up = have_ids[i]
            if t and (lay, i) in typed and not isa(tag, t) and not (i not in looked_up.get(lay, ()) and isa(tag, 'ViewGroup')): print('%s: %s is %s, code casts it to %s' % (lay, i, tag, t))
            want = parents.get(lay, {}).get(i)
            if want and not isa(par or '', want): print('%s: %s sits in %s, code gives it %s.LayoutParams' % (lay, i, par, want))
            if i in radios.get(lay, ()) and not isa(par or '', 'RadioGroup'): print('%s: %s sits in %s, not in the RadioGroup its listener reads' % (lay, i, par))
            if tag == 'ViewStub' and not el.get(A + 'layout'): print('%s: ViewStub %s has no layout' % (lay, i))
            word = el.get(A + 'text')
            # A checkbox may have its label in a text beside it; the code may set a button's word.
            beside = tag == 'CheckBox' and up is not None and any(x is not el and next(x.iter('TextView'), None) is not None for x in up)
            if tag.split('.')[-1] in ('Button', 'CheckBox', 'RadioButton') and (not word or word in (i, i.replace('_', ' '))) \
                    and not beside and (lay, i) not in worded:
                print('%s: %s has no word' % (lay, i))
            # A view the user taps: it shows a word, an image or what it holds.
            elif ((lay, i) in clicked or el.get(A + 'onClick')) and tag.split('.')[-1] in ('TextView', 'ImageView', 'ImageButton', 'View', 'LinearLayout', 'RelativeLayout', 'FrameLayout') \
                    and not (word and word not in (i, i.replace('_', ' '))) and (lay, i) not in shows and not len(el) \
                    and not el.get(A + 'src') and not el.get(A + 'background'):
                print('%s: %s is tapped and shows no word or image' % (lay, i))
        xml = open(RES + '/layout/%s.xml' % lay, encoding='utf-8').read()
        for h in sorted(handlers.get(lay, ())):
            if 'android:onClick="%s"' % h not in xml: print('%s: no view names the handler %s' % (lay, h))
    sys.exit(0)

# ---- write layouts ----
def tag_of(t, idn):
    return t or guess_by_name(idn)
def kept_words(p):
    """Words (text, hint) and images a generated layout already has for its views, by id or onClick
    handler; a group's word is the text it holds."""
    out, group = {}, None
    if not os.path.exists(p): return out
    for n, m in enumerate(re.finditer(r'<[\w.]+\b([^>]*)>', open(p, encoding='utf-8').read())):
        key = re.search(r'android:(?:id="@\+id/|onClick=")(\w+)"', m.group(1))
        if key or n == 0:
            out[key.group(1) if key else ''] = re.findall(r'(android:(?:text|hint|src)="[^"]*")', m.group(1))
            group = key.group(1) if key and not m.group(1).endswith('/') else None
        elif group:
            out[group], group = re.findall(r'(android:text="[^"]*")', m.group(1)), None
    return out
os.makedirs(RES + '/layout', exist_ok=True)
written = 0
for lay, ids in sorted(layout_users.items()):
    if lay in hand_layouts or lay in lib_files['layout'] or (lay.startswith('stub_') and lay not in needed_stubs): continue
    p = RES + '/layout/%s.xml' % lay
    words = kept_words(p)
    # Views an earlier run gave this layout stay, in their order (another reader may need them).
    before = re.findall(r'<([\w.]+) android:id="@\+id/(\w+)"', open(p, encoding='utf-8').read()) if os.path.exists(p) else []
    ids = dict([(i, more_specific(ids.get(i), tg)) for tg, i in before if tg != 'ViewStub' or i in ids] + [(i, t) for i, t in ids.items() if i not in dict((j, 0) for _, j in before)])
    views = [(i, tag_of(t, i)) for i, t in ids.items()]
    views += [(h, 'ImageButton' if h.startswith('ibn') else 'Button') for h in sorted(handlers.get(lay, ())) if h not in ids]
    refresh = [v for v in views if v[1].endswith('SmartRefreshLayout')]
    scrollers = [v for v in views if v[1].split('.')[-1] in ('RecyclerView', 'ListView', 'GridView', 'ScrollView', 'NestedScrollView', 'SwipeMenuRecyclerView', 'ExpandableListView', 'WebView', 'StickyGridHeadersGridView')]
    # A list an earlier run put inside a refresh layout stays there.
    was_inner = set(re.findall(r'\n {8}<[\w.]+ android:id="@\+id/(\w+)"', open(p, encoding='utf-8').read())) if os.path.exists(p) else set()
    scrollers.sort(key=lambda v: v[0] not in was_inner)
    nested = {}
    for r in refresh:
        if scrollers:
            nested[r[0]] = scrollers.pop(0)
    inner = set(v[0] for v in nested.values())
    root = root_types.get(lay) or 'LinearLayout'
    if root not in ('LinearLayout', 'RadioGroup') and not isa(root, 'ViewGroup'): ids, views = {}, []
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK,
             '<%s xmlns:android="http://schemas.android.com/apk/res/android"' % root,
             '    android:layout_width="match_parent"', '    android:layout_height="%s"' % ('wrap_content' if lay in rows else 'match_parent')]
    if root in ('LinearLayout', 'RadioGroup'): lines.append('    android:orientation="vertical"')
    if not ids and root in ('TextView', 'Button', 'CheckBox', 'RadioButton'):
        lines += ['    ' + w for w in words.get('', [])]
    lines[-1] += '>' if ids or root in ('LinearLayout', 'RadioGroup') else ' />'
    def view(i, t, ind):
        simple = t.split('.')[-1]
        out = []
        fill = any(simple.endswith(x) for x in LISTY)
        attrs = ['android:id="@+id/%s"' % i, 'android:layout_width="match_parent"',
                 'android:layout_height="%s"' % ('0dp' if fill else 'wrap_content')]
        if fill: attrs.append('android:layout_weight="1"')
        if simple.endswith('Banner'): attrs[2] = 'android:layout_height="160dp"'
        if simple in ('Button', 'TextView', 'CheckBox', 'RadioButton'):
            attrs += [w for w in words.get(i, []) if w.split('"')[1] not in (i, i.replace('_', ' '))]
            attrs.append('android:padding="4dp"')
        if simple in ('ImageView', 'ImageButton'):
            attrs[1] = 'android:layout_width="wrap_content"'
            attrs.append('android:minWidth="24dp"'); attrs.append('android:minHeight="24dp"')
            attrs += [w for w in words.get(i, []) if w.startswith('android:src')]
        held = [w for w in words.get(i, []) if w.startswith('android:text')] if simple in ('LinearLayout', 'RelativeLayout', 'FrameLayout') else []
        if i in onclick_ids.get(lay, ()): attrs.append('android:onClick="onClick"')
        if i in handlers.get(lay, ()): attrs.append('android:onClick="%s"' % i)
        if simple == 'EditText': attrs += words.get(i) or ['android:hint="%s"' % i.replace('_', ' ')]
        if simple in ('LinearLayout', 'RadioGroup'): attrs.append('android:orientation="vertical"')
        if simple == 'ViewStub': attrs.append('android:layout="@layout/stub_%s"' % i)
        parent = parents.get(lay, {}).get(i)
        if parent:
            out.append(ind + '<%s android:layout_width="match_parent" android:layout_height="%s">' % (parent, attrs[2].split('"')[1] + ('" android:layout_weight="1' if fill else '')))
            attrs[2] = 'android:layout_height="%s"' % ('match_parent' if fill else 'wrap_content')
            attrs = [a for a in attrs if 'layout_weight' not in a]
            ind += '    '
        if i in nested:
            c = nested[i]
            out.append(ind + '<%s %s>' % (t, ' '.join(attrs)))
            cs, wrap = c[1], parents.get(lay, {}).get(c[0])
            if wrap: out.append(ind + '    <%s android:layout_width="match_parent" android:layout_height="match_parent">' % wrap)
            out.append(ind + '    %s<%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="match_parent" />' % ('    ' if wrap else '', cs, c[0]))
            if wrap: out.append(ind + '    </%s>' % wrap)
            out.append(ind + '</%s>' % t)
        elif held:     # a group the user taps shows its word in a text it holds
            out += [ind + '<%s %s>' % (t, ' '.join(attrs)),
                    ind + '    <TextView android:layout_width="wrap_content" android:layout_height="wrap_content" android:padding="4dp" %s />' % held[0],
                    ind + '</%s>' % t]
        else:
            out.append(ind + '<%s %s />' % (t, ' '.join(attrs)))
        if parent: out.append(ind[:-4] + '</%s>' % parent)
        return out
    groups = [i for i, t in views if t == 'RadioGroup']
    members = radios.get(lay, set()) & set(i for i, t in views if t == 'RadioButton') if len(groups) == 1 else set()
    for i, t in views:
        if i in inner or i in members: continue
        lines += view(i, t, '    ')
        if members and i == groups[0] and lines[-1].lstrip().startswith('<RadioGroup'):
            lines[-1] = lines[-1][:-3] + '>'
            for j, u in views:
                if j in members: lines += view(j, u, '        ')
            lines.append('    </RadioGroup>')
    if ids or root in ('LinearLayout', 'RadioGroup'): lines.append('</%s>' % root)
    txt = '\n'.join(lines) + '\n'
    for i, t in views:
        if t.split('.')[-1] in ('Button', 'CheckBox', 'RadioButton') and 'android:text' not in ''.join(l for l in lines if '/%s"' % i in l):
            print('NEEDS A WORD: %s/%s' % (lay, i))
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
