#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml: every Activity subclass in the build (not excluded in pom.xml)."""
import re, glob, os
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
pom = open('pom.xml').read()
excl = set(re.findall(r'<exclude>([^<]+)</exclude>', pom))
P = 'cn.com.pelveno.administrator.myapplication'
classes = {}
for f in glob.glob('src/main/java/**/*.java', recursive=True):
    rel = f[len('src/main/java/'):]
    if rel in excl: continue
    s = open(f, encoding='utf-8', errors='replace').read()
    m = re.search(r'^public\s+(abstract\s+)?class\s+(\w+)(?:<[^>]*>)?\s+extends\s+([\w.]+)', s, re.M)
    if m:
        classes[rel[:-5].replace('/', '.')] = (m.group(3).split('.')[-1], bool(m.group(1)))
bases = {'Activity', 'AppCompatActivity', 'FragmentActivity'}
acts = set()
changed = True
while changed:
    changed = False
    for c, (sup, abstract) in classes.items():
        name = c.split('.')[-1]
        if (sup in bases or sup in {a.split('.')[-1] for a in acts}) and c not in acts:
            acts.add(c); changed = True
concrete = sorted(a for a in acts if not classes[a][1])
lines = []
for a in concrete:
    short = a[len(P):]
    if short == '.activity.WelcomeActivity':
        lines.append('''        <activity android:name="%s">
            <intent-filter>
                <action android:name="android.intent.action.MAIN" />
                <category android:name="android.intent.category.LAUNCHER" />
            </intent-filter>
        </activity>''' % short)
    else:
        lines.append('        <activity android:name="%s" />' % short)
open('src/main/AndroidManifest.xml', 'w').write('''<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="%s"
    android:versionCode="1"
    android:versionName="1.0">

    <uses-sdk android:minSdkVersion="19" android:targetSdkVersion="28" />

    <uses-permission android:name="android.permission.INTERNET" />
    <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
    <uses-permission android:name="android.permission.CAMERA" />
    <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
    <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />

    <application
        android:name=".base.BaseApplication"
        android:icon="@mipmap/ic_launcher"
        android:label="@string/app_name"
        android:theme="@style/AppTheme.NoActionBar"
        android:usesCleartextTraffic="true">
%s
    </application>
</manifest>
''' % (P, '\n'.join(lines)))
print(len(concrete), 'activities')
