#!/usr/bin/env python3
"""Writes public.xml (into the folder given last) for the resource ids that the code names as numbers
(build/resource-ids.txt: TYPE/NAME 0x7fTTNNNN a line), keeping only those whose resource is
defined in one of the resource folders given first, so that a resource not written yet is no error."""
import os, re, sys
*dirs, out = sys.argv[1:]
defined = {}
for d in dirs:
    for q in os.listdir(d):
        t = q.split('-')[0]
        for f in os.listdir(os.path.join(d, q)):
            p = os.path.join(d, q, f)
            if t == 'values':
                s = open(p, encoding='utf-8', errors='replace').read()
                for m in re.finditer(r'<(\w+)[^>]*?\bname="([^"]+)"', s):
                    tag, name = m.group(1), m.group(2)
                    if tag == 'item':
                        ty = re.search(r'type="(\w+)"', s[m.start():s.find('>', m.start())])
                        tag = ty.group(1) if ty else None
                    elif tag in ('declare-styleable', 'public', 'eat-comment'):
                        continue
                    elif tag == 'string-array' or tag == 'integer-array':
                        tag = 'array'
                    if tag:
                        defined['%s/%s' % (tag, name.replace('.', '_'))] = name
                s2 = re.findall(r'@\+id/(\w+)', s)
                defined.update(('id/' + n, n) for n in s2)
            else:
                defined['%s/%s' % (t, f.split('.')[0])] = f.split('.')[0]
                if f.endswith('.xml'):
                    s = open(p, encoding='utf-8', errors='replace').read()
                    defined.update(('id/' + n, n) for n in re.findall(r'@\+id/(\w+)', s))
rows = []
for line in open('build/resource-ids.txt'):
    if line.strip():
        key, rid = line.split()
        if key in defined:
            t, n = key.split('/')[0], defined[key]
            if t == 'id':
                rows.append('  <item type="id" name="%s" />\n' % n)
            rows.append('  <public type="%s" name="%s" id="%s" />\n' % (t, n, rid))
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(rows))
print(len(rows), 'of the numbered ids pinned', file=sys.stderr)
