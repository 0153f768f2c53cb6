#!/usr/bin/env python3
"""Build step (called by maven-antrun-plugin with every resolved dependency file).

Each .aar is unpacked to target/aars/NAME/ and its classes.jar into target/classes; then Debian's aapt
builds R for the app and every library package, and the resource APK Robolectric reads.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
target = os.path.abspath('target')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
os.makedirs(aars, exist_ok=True)
os.makedirs(classes, exist_ok=True)


def known_android_attrs():
    cache = os.path.join(aars, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        names = sorted(set(re.findall(r'android:attr/(\w+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    with open(cache) as f:
        return set(f.read().split())


def rewrite_res(res_dir, known):
    """Android 10's aapt reads neither <id name=".."/> nor framework attributes it doesn't define."""
    def unknown(name):
        return name not in known
    macros = {}
    for root, _, files in os.walk(res_dir):
        for name in files:
            if name.endswith('.xml'):
                with open(os.path.join(root, name), encoding='utf-8') as f:
                    macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', f.read()))
    for root, _, files in os.walk(res_dir):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(root, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            new = re.sub(r'<id name=', '<item type="id" name=', text)
            new = re.sub(r'<macro\b[^>]*>.*?</macro>', '', new, flags=re.S)
            for _ in range(3):
                new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)].strip(), new)
            if os.path.basename(root).startswith('layout'):  # forward references need @+id here
                new = new.replace('"@id/', '"@+id/')
            new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
            new = re.sub(r'<attr name="android:(\w+)"\s*/>',
                         lambda m: '' if unknown(m.group(1)) else m.group(0), new)
            new = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                         lambda m: '' if unknown(m.group(1)) else m.group(0), new)
            new = re.sub(r'\sandroid:(\w+)="[^"]*"',
                         lambda m: '' if unknown(m.group(1)) else m.group(0), new)
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)


def unpack(aar, known):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aars, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        if os.path.isdir(os.path.join(out, 'res')):
            for qualified in os.listdir(os.path.join(out, 'res')):  # Android 11+ only: unknown to aapt
                if re.search(r'-v(3\d)\b', qualified):
                    shutil.rmtree(os.path.join(out, 'res', qualified))
            rewrite_res(os.path.join(out, 'res'), known)
        jar = os.path.join(out, 'classes.jar')
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    res = os.path.join(out, 'res')
    return package, res if os.path.isdir(res) and os.listdir(res) else None


known = known_android_attrs()
packages, res_dirs = [], []
for path in sorted(sys.argv[1:]):
    if path.endswith('.aar'):
        package, res = unpack(path, known)
        packages.append(package)
        if res:
            res_dirs.append(res)

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-S', 'src/main/res']
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(set(packages))), '-J', gen,
        '-F', os.path.join(target, 'resources.ap_')]
status = subprocess.run(cmd).returncode

# Library classes read styleable indexes of the android: attributes dropped above (e.g.
# ColorStateListItem_android_lStar). Where the library also has the app attribute of that name,
# the index of that one stands in, so the read finds no value instead of a missing field.
dropped = set()
for res in res_dirs:
    r_txt = os.path.join(os.path.dirname(res), 'R.txt')
    if os.path.exists(r_txt):
        dropped.update(re.findall(r'^int styleable (\w+_android_\w+) ', open(r_txt).read(), re.M))
for root, _, files in os.walk(gen):
    if 'R.java' in files:
        path = os.path.join(root, 'R.java')
        text = open(path, encoding='utf-8').read()
        have = dict(re.findall(r'public static final int (\w+) = (\d+);', text))
        extra = ''.join('        public static final int %s = %s;\n' % (f, have[f.replace('_android_', '_')])
                        for f in sorted(dropped - set(have)) if f.replace('_android_', '_') in have)
        start = text.find('public static final class styleable {')
        if extra and start >= 0:
            cut = text.index('\n', start) + 1
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text[:cut] + extra + text[cut:])
sys.exit(status)
