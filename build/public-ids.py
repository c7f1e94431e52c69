#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that the code uses through a committed
R class (one that aapt does not generate) to the id that class gives it, so both agree at run time.
Usage: public-ids.py <project dir> [<extra res dir> ...]"""
import os
import re
import sys
from xml.etree import ElementTree

base = sys.argv[1]
java = os.path.join(base, 'src', 'main', 'java')
res_dirs = [os.path.join(base, 'src', 'main', 'res')] + sys.argv[2:]
out = os.path.join(base, 'src', 'main', 'res', 'values', 'public.xml')

committed = {}  # package -> {(type, name): id}
sources = []
for root, _, files in os.walk(java):
    for f in files:
        if not f.endswith('.java'):
            continue
        path = os.path.join(root, f)
        text = open(path, encoding='utf-8', errors='replace').read()
        if f == 'R.java':
            pkg = re.search(r'^\s*package\s+([\w.]+)', text, re.M).group(1)
            ids, kind = {}, None
            for line in text.splitlines():
                m = re.search(r'class\s+(\w+)', line)
                if m:
                    kind = m.group(1)
                    continue
                for name, value in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line):
                    ids[(kind, name)] = int(value, 0)
            committed[pkg] = ids
        else:
            sources.append(text)

used = {}  # (type, name) -> id
for text in sources:
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    imported = re.findall(r'^\s*import\s+([\w.]+)\.R\s*;', text, re.M)
    owner = imported[0] if imported else pkg
    refs = [(owner, t, n) for t, n in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', text)]
    refs += re.findall(r'([a-z][\w.]*)\.R\.(\w+)\.(\w+)', text)
    for p, t, n in refs:
        if p in committed and t != 'styleable' and (t, n) in committed[p]:
            used.setdefault((t, n), committed[p][(t, n)])

defined = {}  # (type, R-name) -> resource name
value_ids = set()  # ids declared in values files (aapt pins only those)
for rd in res_dirs:
    if not os.path.isdir(rd):
        continue
    for sub in os.listdir(rd):
        d = os.path.join(rd, sub)
        kind = sub.split('-')[0]
        for f in os.listdir(d):
            path = os.path.join(d, f)
            if not f.endswith('.xml') and kind == 'values':
                continue
            if kind != 'values':
                name = f.split('.')[0]
                defined[(kind, name)] = name
            if not f.endswith('.xml') or f == 'public.xml':
                continue
            try:
                tree = ElementTree.parse(path)
            except ElementTree.ParseError:
                continue
            text = open(path, encoding='utf-8', errors='replace').read()
            for name in re.findall(r'@\+id/([\w.]+)', text):
                defined[('id', name.replace('.', '_'))] = name
            if kind != 'values':
                continue
            for el in tree.getroot():
                name = el.get('name')
                if not name:
                    continue
                tag = el.tag
                t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                if tag == 'item':
                    t = el.get('type') or 'item'
                if t == 'id':
                    value_ids.add(name)
                if tag == 'declare-styleable':
                    for a in el.iter('attr'):
                        if not a.get('name', '').startswith('android:'):
                            defined[('attr', a.get('name'))] = a.get('name')
                    continue
                defined[(t, name.replace('.', '_'))] = name

lines, taken = [], {}
for (t, n), value in sorted(used.items(), key=lambda kv: kv[1]):
    if (t, n) not in defined or (value >> 16) & 0xff == 1 and t != 'attr':
        continue  # aapt keeps type 1 for attr: such a pin can't be made
    if value in taken:
        print('public-ids: %s/%s wants 0x%08x, already %s' % (t, n, value, taken[value]))
        continue
    taken[value] = '%s/%s' % (t, n)
    if t == 'id' and defined[(t, n)] not in value_ids:
        lines.append('    <item type="id" name="%s" />' % defined[(t, n)])
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, defined[(t, n)], value))
body = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/public-ids.py: ids the code uses through its committed R classes. -->\n<resources>\n%s\n</resources>\n' % '\n'.join(lines)
if not os.path.exists(out) or open(out).read() != body:
    open(out, 'w').write(body)
