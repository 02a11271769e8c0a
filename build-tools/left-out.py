#!/usr/bin/env python3
"""Recomputes pom.xml's left-out list: builds, adds every file the compilers name in an error,
and builds again until the build compiles. With --all it starts from an empty list, so files that
compile now come back in. Usage: python3 build-tools/left-out.py [--all] [--build-dir DIR]"""
import re, subprocess, sys, os

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pom = os.path.join(top, 'pom.xml')
BEGIN, END = '<!-- LEFT-OUT-BEGIN -->', '<!-- LEFT-OUT-END -->'
ERR = re.compile(r'built-src/([^:\s\[]+\.(?:kt|java))')

def read_list():
    s = open(pom).read()
    body = s[s.index(BEGIN):s.index(END)]
    return set(re.findall(r'<exclude name="([^"]+)"/>', body))

def write_list(paths):
    s = open(pom).read()
    a, b = s.index(BEGIN) + len(BEGIN), s.index(END)
    indent = '\n' + ' ' * 20
    body = ''.join(indent + '<exclude name="%s"/>' % p for p in sorted(paths)) + indent
    open(pom, 'w').write(s[:a] + body + s[b:])

def main():
    args = sys.argv[1:]
    build_dir = args[args.index('--build-dir') + 1] if '--build-dir' in args else os.path.join(top, 'target')
    left = set() if '--all' in args else read_list()
    while True:
        write_list(left)
        run = subprocess.run(['mvn', '-B', '-q', 'compile', '-Dbuild.dir=' + build_dir], cwd=top,
                             capture_output=True, text=True)
        if run.returncode == 0:
            print('compiles; left out: %d files' % len(left))
            return 0
        bad = {m for line in run.stdout.splitlines() if line.startswith('[ERROR]') for m in ERR.findall(line)}
        bad = {p for p in bad if os.path.exists(os.path.join(top, 'src/main/java', p))}
        if not bad:
            print(run.stdout[-4000:])
            return 1
        print('left out %d more' % len(bad), flush=True)
        left |= bad

if __name__ == '__main__':
    sys.exit(main())
