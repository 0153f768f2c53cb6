#!/usr/bin/env python3
"""Recomputes the pom's "Left out" list: starts from every file of src/main/java in the compile, drops
each file that fails until the build compiles, then writes the list into pom.xml and README.md.
Usage: python3 tools/left-out.py [-o]   (run from the project root; -o passes Maven's offline flag).
       python3 tools/left-out.py --readme   only writes the pom's list into README.md."""
import re, subprocess, sys

MARK = '<!-- Left out of the compile (README, "Left out"): -->'
PATTERNS = ['**/*.2.java', '**/*.2.kt']
pom = open('pom.xml').read()
left_out = set()


def write_pom():
    lines = ''.join(f'\n                    <exclude name="{e}"/>' for e in PATTERNS + sorted(left_out))
    open('pom.xml', 'w').write(re.sub(re.escape(MARK) + r'(\s*<exclude name="[^"]*"/>)*', lambda m: MARK + lines, pom))


if sys.argv[1:] == ['--readme']:
    section = pom[pom.index(MARK):pom.index('</fileset>', pom.index(MARK))]
    left_out = set(re.findall(r'<exclude name="([^*"][^"]*)"/>', section))
while sys.argv[1:] != ['--readme']:
    write_pom()
    run = subprocess.run(['mvn', '-q', '-B', *sys.argv[1:], 'compile'], capture_output=True, text=True)
    failing = set(re.findall(r'target/java-src/([\w/$.]+\.(?:kt|java))', run.stdout + run.stderr)) - left_out
    print(f'{len(left_out)} left out, {len(failing)} more failing', flush=True)
    if run.returncode == 0:
        break
    if not failing:
        sys.exit(run.stdout[-4000:])
    left_out |= failing

readme = open('README.md').read()
listing = ''.join(f'- `{e}`\n' for e in sorted(left_out))
open('README.md', 'w').write(re.sub(r'(## Left out\n\n(?:.+\n)+\n)(- `.*`\n)*', lambda m: m.group(1) + listing, readme))
