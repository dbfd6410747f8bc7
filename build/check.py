#!/usr/bin/env python3
"""Developer tool: compiles the whole tree with javac outside Maven and reports errors.

  python3 build/check.py [PREFIX ...]     errors of every source file (excludes ignored), or only
                                          of the files whose path starts with one of the PREFIXes
  python3 build/check.py --excludes PATH  the same, leaving out the files pom.xml excludes (but PATH)
  python3 build/check.py --fix            finds the files that compile together (dropping every
                                          file with an error until none is left) and writes the
                                          rest into pom.xml's <excludes>
Needs `mvn -q generate-sources` run once (target/classpath.txt, target/aars.txt, target/aar/).
Runs aapt into a temporary folder of its own, so that several runs can go on at once.
"""
import os, re, subprocess, sys, tempfile, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
ROOTS = ['src/main/java', 'stubs']
PROCESSORS = ('com.bumptech.glide.annotation.compiler.GlideAnnotationProcessor,'
              'com.alibaba.android.arouter.compiler.processor.RouteProcessor')


def sources():
    out = []
    for r in ROOTS:
        for d, _, fs in os.walk(r):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)


def aapt(tmp):
    rdir = os.path.join(tmp, 'r')
    os.makedirs(rdir)
    pkgs = []
    res = []
    for d in sorted(glob.glob('target/aar/*/')):
        if os.path.isdir(d + 'res') and os.listdir(d + 'res'):
            res += ['-S', d + 'res']
        m = re.search(r'package="([^"]*)"', open(d + 'AndroidManifest.xml').read())
        if m:
            pkgs.append(m.group(1))
    sh = open('build/aapt.sh').read()
    pkgs += re.search(r'pkgs=\(([^)]*)\)', sh).group(1).split()
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res'] + res
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', rdir,
            '--extra-packages', ':'.join(pkgs)]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        print(p.stdout + p.stderr)
        sys.exit('aapt failed')
    share = os.path.join(rdir, 'com/belrario/mobile/share/R.java')
    if os.path.exists(share):
        os.remove(share)
    return [os.path.join(d, f) for d, _, fs in os.walk(rdir) for f in fs if f.endswith('.java')]


def javac(files, tmp):
    cp = open('target/classpath.txt').read().strip() + ':target/aar-classes'
    out = tempfile.mkdtemp(dir=tmp)
    argf = os.path.join(tmp, 'args')
    with open(argf, 'w') as f:
        f.write('\n'.join('"%s"' % x for x in files))
    cmd = ['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xlint:-options',
           '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-implicit:none', '-cp', cp, '-processor', PROCESSORS, '-AAROUTER_MODULE_NAME=app',
           '-d', out, '-s', out, '@' + argf]
    p = subprocess.run(cmd, capture_output=True, text=True)
    return p.stdout + p.stderr


def errors_by_file(text):
    errs = {}
    cur = None
    for line in text.splitlines():
        m = re.match(r'^(\S+\.java):(\d+): error: (.*)$', line)
        if m:
            cur = os.path.relpath(os.path.abspath(m.group(1)), ROOT)
            errs.setdefault(cur, []).append(line)
        elif cur and errs.get(cur) and not re.match(r'^\d+ errors?$', line):
            errs[cur].append(line)
    return errs


def main():
    fix = '--fix' in sys.argv
    prefixes = [a for a in sys.argv[1:] if not a.startswith('--')]
    tmp = tempfile.mkdtemp(prefix='check-')
    rfiles = aapt(tmp)
    files = sources()
    if '--excludes' in sys.argv:
        pom = open('pom.xml').read()
        ex = set(re.findall(r'<exclude>(.*?)</exclude>', pom))
        files = [f for f in files if re.sub(r'^(src/main/java|stubs)/', '', f) not in ex
                 or any(f.startswith(p) for p in prefixes)]
    if not fix:
        text = javac(files + rfiles, tmp)
        errs = errors_by_file(text)
        shown = {f: e for f, e in errs.items() if not prefixes or any(f.startswith(p) for p in prefixes)}
        for f in sorted(shown):
            print('\n'.join(shown[f]))
        print('%d files with errors (%d shown)' % (len(errs), len(shown)))
        if not errs and 'error' in text:
            print(text[-3000:])
        return
    excluded = set()
    while True:
        text = javac([f for f in files if f not in excluded] + rfiles, tmp)
        errs = errors_by_file(text)
        bad = [f for f in errs if f in files and f not in excluded]
        if not bad:
            if 'error' in text.lower() and re.search(r'\d+ errors?', text):
                print(text[-3000:])
                sys.exit('errors outside the sources')
            break
        excluded |= set(bad)
        print('excluding %d more (%d excluded)' % (len(bad), len(excluded)), flush=True)
    pom = open('pom.xml').read()
    lines = ''.join('            <exclude>%s</exclude>\n' % re.sub(r'^(src/main/java|stubs)/', '', f)
                    for f in sorted(excluded))
    pom = re.sub(r'(<!-- EXCLUDES BEGIN -->\n).*?(<!-- EXCLUDES END -->)', lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print('%d of %d files compile; %d excluded' % (len(files) - len(excluded), len(files), len(excluded)))


main()
