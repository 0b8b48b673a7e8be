#!/usr/bin/env python3
"""Iteratively compiles src/main/java + stubs + R; prints first-commit files that don't compile.
usage: triage.py [--write] [path-substring ...] (prints the errors of matching files)  (--write puts the list into pom.xml's excludes)"""
import subprocess, sys, os, re, glob, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
RCOPY = tempfile.mkdtemp()
r0 = subprocess.run('R_OUT=%s/r AP_OUT=%s/res.ap_ bash build/aar.sh' % (RCOPY, RCOPY), shell=True, capture_output=True, text=True)
if r0.returncode: print('AAPT FAILED:', r0.stdout[-3000:], r0.stderr[-3000:], file=sys.stderr)
if not os.path.exists('target/classpath.txt'):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/classpath.txt', '-Dmdep.includeScope=compile'], check=True)
cp = open('target/classpath.txt').read().strip() + ':target/classes'
root = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[0]
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', root], capture_output=True, text=True).stdout.split())
allsrc = sorted(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True) + glob.glob(RCOPY + '/r/**/*.java', recursive=True))
excluded = set()
newbad = {}
allerrs = {}
why = [a for a in sys.argv[1:] if not a.startswith('--')]
for it in range(30):
    files = [f for f in allsrc if f not in excluded]
    out = tempfile.mkdtemp()
    lst=out+'.lst'
    with open(lst,'w') as fh: fh.write('\n'.join(files))
    r = subprocess.run(['javac','-nowarn','-encoding','UTF-8','-source','8','-target','8','-Xmaxerrs','100000','-proc:none','-d',out,'-cp',cp,'@'+lst],capture_output=True,text=True)
    errs = {}
    lines = r.stderr.split('\n')
    for i,l in enumerate(lines):
        m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', l)
        if not m: continue
        extra = [x.strip() for x in lines[i+1:i+5] if x.strip().startswith('symbol')]
        errs.setdefault(m.group(1), []).append(m.group(2)+': '+m.group(3)+(' '+extra[0] if extra else ''))
    subprocess.run(['rm','-rf',out])
    if not errs:
        if r.returncode: print('JAVAC FAILED:', r.stderr[-3000:], file=sys.stderr); sys.exit(2)
        break
    for f,e in errs.items(): allerrs.setdefault(f, e)
    if it == 0 and '--roots' in sys.argv:
        for f,e in errs.items(): print('ROOT', f, e[:6], file=sys.stderr)
    progress=False
    for f,e in errs.items():
        if f in first:
            if f not in excluded: excluded.add(f); progress=True
        else:
            newbad[f]=e
    print('iter',it,'errors in',len(errs),'files; excluded',len(excluded),'new-bad',len(newbad), file=sys.stderr)
    if newbad and not progress:
        break
for f,e in sorted(newbad.items()):
    print('NEW FILE FAILS:',f, e[:5], file=sys.stderr)
for w in why:
    for f,e in allerrs.items():
        if w in f:
            print('WHY',f); [print('   ',x) for x in e[:40]]
ex = sorted(f[len('src/main/java/'):] for f in excluded)
open('target/excludes.txt','w').write('\n'.join(ex)+'\n')
print(len(ex),'excluded of', len([f for f in allsrc if f in first]), file=sys.stderr)
if '--write' in sys.argv:
    p = open('pom.xml').read()
    block = ''.join('            <exclude>%s</exclude>\n' % f for f in ex)
    p = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1)+'<!--EXCLUDES-->\n'+block.rstrip('\n')+m.group(2), p, flags=re.S) if '<!--EXCLUDES-->' in p else p
    open('pom.xml','w').write(p)
