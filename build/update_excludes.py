#!/usr/bin/env python3
"""Rewrites pom.xml's <excludes>: a .java file (the first commit's or a new one, under src/main/java or stubs/) is
built when it and every file it names compile in one javac run over the whole tree; every other file is excluded.

usage (from the project root, after a build that reached generate-sources, e.g. `mvn compile`):
    mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
    python3 build/update_excludes.py [--write]
build/known-bad.txt may list files (relative to the source root) that javac rejects although the whole-tree run
shows no error for them (flow errors appear only once attribution passes)."""
import os, re, subprocess, sys, collections
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
roots = [os.path.join(top, "src/main/java"), os.path.join(top, "stubs")]
files = []
for r in roots:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith(".java"):
                files.append(os.path.join(d, f))
# A stand-in in stubs/ and a file under src/main/java must not share a name (excludes apply to both roots).
replaced = {f for f in files if f.startswith(roots[0]) and os.path.exists(roots[1] + f[len(roots[0]):])}
files = [f for f in files if f not in replaced]
open(os.path.join(top, "target/all-sources.txt"), "w").write("\n".join(files) + "\n")
R = os.path.join(top, "target/generated-sources/r")
cp = os.path.join(top, "target/classes") + ":" + open(os.path.join(top, "target/cp.txt")).read().strip()
res = subprocess.run(["javac", "-Xprefer:source", "-nowarn", "-Xmaxerrs", "1000000", "-proc:none", "-encoding", "UTF-8", "-d", os.path.join(top, "target/excludes-check"),
                      "-cp", cp, "-sourcepath", ":".join(roots + [R]), "@" + os.path.join(top, "target/all-sources.txt") + ""], capture_output=True, text=True)
errs = collections.Counter()
for line in res.stderr.splitlines():
    m = re.match(r"(/\S+\.java):\d+: error", line)
    if m:
        errs[m.group(1)] += 1
print("errors:", sum(errs.values()), "in", len(errs), "files")
# reference graph by names
names = {}
bypkg = collections.defaultdict(dict)
fq = {}
for p in files:
    r = next(r for r in roots if p.startswith(r))
    pkg = os.path.relpath(os.path.dirname(p), r).replace("/", ".")
    n = os.path.basename(p)[:-5]
    bypkg[pkg][n] = p
    fq[pkg + "." + n] = p

def strip_code(text):
    """The text without comments and string or char literals, so that only real references count."""
    return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', " ", text, flags=re.S)
ident = re.compile(r"(?<![.\w])[A-Z]\w*\b")
deps = {}
for p in files:
    r = next(r for r in roots if p.startswith(r))
    pkg = os.path.relpath(os.path.dirname(p), r).replace("/", ".")
    text = strip_code(open(p, errors="replace").read())
    ds = set()
    for imp in re.findall(r"^import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?;", text, re.M):
        if imp in fq: ds.add(fq[imp])
        parts = imp.split(".")
        for k in range(len(parts), 0, -1):
            if ".".join(parts[:k]) in fq: ds.add(fq[".".join(parts[:k])]); break
        if imp in bypkg and imp.count(".") >= 0:
            pass
    for n in set(ident.findall(text)):
        if n in bypkg[pkg]: ds.add(bypkg[pkg][n])
    for m in re.findall(r"\b((?:com|unnamed|desktop|androidx|com\.google)\.[\w.]+)", text):
        parts = m.split(".")
        for k in range(len(parts), 0, -1):
            if ".".join(parts[:k]) in fq: ds.add(fq[".".join(parts[:k])]); break
    ds.discard(p)
    deps[p] = ds
bad = {p for p in files if errs[p]}
known_bad = os.path.join(top, "build/known-bad.txt")
if os.path.exists(known_bad):
    for l in open(known_bad):
        l = l.strip()
        for p in files:
            if l and p.endswith("/" + l):
                bad.add(p)
# a file is clean when no file reachable from it has errors
memo = {}
def reach(p):
    seen, st = {p}, [p]
    while st:
        x = st.pop()
        for y in deps[x]:
            if y not in seen:
                seen.add(y); st.append(y)
    return seen
clean = set()
for p in files:
    if not (reach(p) & bad):
        clean.add(p)
rel = lambda p: os.path.relpath(p, next(r for r in roots if p.startswith(r)))
excl = sorted({rel(p) for p in files if p not in clean})
for p in sorted(replaced):
    print("warning: a stub and a source file share the name", rel(p), "- move the source file to replaced/")
print("built:", len(clean), "excluded:", len(excl))
pom = open(os.path.join(top, "pom.xml")).read()
block = "\n".join("            <exclude>%s</exclude>" % e for e in excl)
pom = re.sub(r"(<excludes>\n).*?(\n\s*</excludes>)", lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
if "--write" in sys.argv:
    open(os.path.join(top, "pom.xml"), "w").write(pom)
    print("pom.xml written")
