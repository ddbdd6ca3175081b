#!/usr/bin/env python3
"""Copies the AARs' res/ folders into the form that Debian's aapt (API 29) reads:
drops configurations above v29, writes <id> tags as <item type="id">, inlines aapt2 <macro>s,
drops attributes that a styleable declares twice or redefines, and declares the ids that layouts name. Prints one -S argument a library."""
import os, re, shutil, sys
import subprocess
aar_dir, out_dir, framework = sys.argv[1], sys.argv[2], sys.argv[3]
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)', dump))
added = set()
shutil.rmtree(out_dir, ignore_errors=True)
macros, files = {}, []
for lib in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, lib, 'res')
    if not os.path.isdir(res):
        continue
    for q in sorted(os.listdir(res)):
        v = re.findall(r'-v(\d+)', q)
        if v and int(v[-1]) > 29:
            continue
        src, dst = os.path.join(res, q), os.path.join(out_dir, lib, q)
        shutil.copytree(src, dst)
        for f in os.listdir(dst):
            if f.endswith('.xml'):
                files.append(os.path.join(dst, f))
    if os.path.isdir(os.path.join(out_dir, lib)):
        print('-S', os.path.join(out_dir, lib))
texts = {}
for p in files:
    s = open(p, encoding='utf-8').read()
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
        macros[m.group(1)] = m.group(2).strip()
    texts[p] = s
for p, s in texts.items():
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', t)
    # attributes that API 29 lacks: a styleable keeps its index under a local attribute
    # of the same field name; a style or an XML file drops them
    def local(m):
        if m.group(1) in known:
            return m.group(0)
        added.add(m.group(1))
        return '<attr name="android_%s"' % m.group(1)
    t = re.sub(r'<attr name="android:(\w+)"', local, t)
    t = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
               lambda m: m.group(0) if m.group(1) in known else '', t)
    if os.sep + 'values' not in p:
        t = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    if os.sep + 'layout' in p:
        t = t.replace('"@id/', '"@+id/')
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and '/>' in line:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
if added:
    extra = os.path.join(out_dir, 'api29-missing', 'values')
    os.makedirs(extra)
    with open(os.path.join(extra, 'attrs.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('  <attr name="android_%s" format="string|reference|float|dimension|color|boolean|integer|enum|flags"/>\n' % a for a in sorted(added)))
    print('-S', os.path.dirname(extra))
