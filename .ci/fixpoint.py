#!/usr/bin/env python3
"""Usage: fixpoint.py [WORKTREE]
Compiles (mvn test-compile); adds every source file that has errors to excluded-sources.txt and repeats
until the build compiles. Logs: WORKTREE/target/fix-N.log (the errors of each round)."""
import re, subprocess, sys, os
root = sys.argv[1] if len(sys.argv) > 1 else '.'
os.chdir(root)
SRC = 'src/main/java/'
def load():
    return set(l.strip() for l in open('excluded-sources.txt') if l.strip())
def save(s):
    open('excluded-sources.txt', 'w').write(''.join(x + '\n' for x in sorted(s)))
def class_file(fqn):
    parts = fqn.split('.')
    for i in range(len(parts), 0, -1):
        for ext in ('.java', '.kt'):
            p = '/'.join(parts[:i]) + ext
            if os.path.exists(SRC + p):
                return p
    return None
it = 0
os.makedirs('target', exist_ok=True)
while True:
    it += 1
    r = subprocess.run(['mvn', '-B', '-q', '-o', 'clean', 'test-compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    log = 'target/fix-%d.log' % it
    open(log, 'w').write(out)
    if r.returncode == 0:
        print('compiles after', it, 'rounds', flush=True); break
    bad = set(m.group(1) for m in re.finditer(r'included-sources/(\S+?\.(?:kt|java))', out))
    for m in re.finditer(r'class ([\w.]+), unresolved supertypes', out):
        f = class_file(m.group(1))
        if f: bad.add(f)
    bad = set(b for b in bad if os.path.exists(SRC + b))
    ex = load()
    new = bad - ex
    print('round', it, 'newly excluded', sorted(new) if len(new) < 15 else len(new), 'total', len(ex | new), flush=True)
    if not new:
        print('no progress: errors outside src/main/java (stubs/, tests, resources?); see', log); sys.exit(1)
    save(ex | new)
