#!/usr/bin/env python3
"""Build step for the Android parts that Maven can't do (run by exec-maven-plugin).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars/{main,test}: its
   classes.jar and libs/*.jar go into target/classes (test AARs: target/test-classes).
2. Writes target/generated-res/values/public.xml: every id that the first commit's
   R.java / R.N.java gives, for each resource that src/main/res holds, so those ids stay.
3. Links the Java and Kotlin files of src/main/java that the pom's exclusion list (the
   build.excludes property) leaves in into target/staged-src, the source root that
   both compilers read: kotlin-maven-plugin has no excludes of its own.
4. Links src/main/res with every AAR's res/ through Debian's aapt2 against the framework-res.apk
   into target/resources.ap_, and writes com.mibelix.ibike.R (plus the own libraries' R) and,
   from each AAR's R.txt, that library's R with the final ids.
"""
import os
import re
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.mibelix.ibike"
# Own library packages whose code names R in its own package.
OWN_R_PACKAGES = ["com.melnevel.blelib", "com.qmuiteam.qmui", "com.fingerth.supdialogutils"]

base, target = sys.argv[1], sys.argv[2]
res_dir = os.path.join(base, "src/main/res")
aar_root = os.path.join(target, "aar")
aapt_dir = os.path.join(target, "aapt")
gen_res = os.path.join(target, "generated-res")
r_out = os.path.join(target, "generated-sources/r")
for d in (aar_root, aapt_dir, os.path.join(gen_res, "values"), r_out):
    os.makedirs(d, exist_ok=True)


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))


def newer(src, dst):
    return not os.path.exists(dst) or os.path.getmtime(src) > os.path.getmtime(dst)


# 1. AARs.
aars = []
for scope, classes in (("main", "classes"), ("test", "test-classes")):
    src_dir = os.path.join(target, "aars", scope)
    out_classes = os.path.join(target, classes)
    os.makedirs(out_classes, exist_ok=True)
    for name in sorted(os.listdir(src_dir)) if os.path.isdir(src_dir) else []:
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(src_dir, name)
        dest = os.path.join(aar_root, name[:-4])
        stamp = os.path.join(dest, ".unpacked")
        if newer(aar, stamp):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith(".class"):
                                z.extract(member, out_classes)
            open(stamp, "w").close()
        if scope == "main":
            aars.append(dest)


# 2. public.xml from the first commit's R files, for the resources that exist.
def existing_resources():
    found = {}
    if not os.path.isdir(res_dir):
        return found
    for folder in os.listdir(res_dir):
        kind = folder.split("-")[0]
        path = os.path.join(res_dir, folder)
        for f in os.listdir(path):
            name = f.split(".")[0]
            if kind != "values":
                found.setdefault(kind, set()).add(name)
                if f.endswith(".xml"):
                    text = open(os.path.join(path, f), encoding="utf-8").read()
                    for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', text):
                        found.setdefault("id", set()).add(m.group(1))
                continue
            text = open(os.path.join(path, f), encoding="utf-8").read()
            for m in re.finditer(r'<(string|color|dimen|style|array|string-array|integer-array|'
                                 r'integer|bool|item|attr|plurals|declare-styleable|public)\b([^>]*)>',
                                 text):
                tag, attrs = m.group(1), m.group(2)
                nm = re.search(r'\bname="([^"]+)"', attrs)
                if not nm:
                    continue
                if tag == "public":
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    found.setdefault("public:" + t.group(1), set()).add(nm.group(1))
                    continue
                if tag in ("string-array", "integer-array"):
                    tag = "array"
                if tag == "item":
                    t = re.search(r'\btype="([^"]+)"', attrs)
                    if not t:
                        continue
                    tag = t.group(1)
                if tag == "declare-styleable":
                    continue
                found.setdefault(tag, set()).add(nm.group(1).replace(".", "_"))
    return found


ids = {}
r_dir = os.path.join(base, "src/main/java", *APP_PACKAGE.split("."))
for f in sorted(os.listdir(r_dir)):
    if not re.fullmatch(r"R(\.\d+)?\.java", f):
        continue
    kind = None
    for line in open(os.path.join(r_dir, f), encoding="utf-8"):
        m = re.search(r"class\s+(\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
        if m and kind and kind != "styleable":
            ids.setdefault((kind, m.group(1)), int(m.group(2), 0))

have = existing_resources()
lines = []
for (kind, name), value in sorted(ids.items()):
    if name in have.get(kind, set()) and name not in have.get("public:" + kind, set()):
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
with open(os.path.join(gen_res, "values", "public.xml"), "w", encoding="utf-8") as out:
    out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n"
              % "\n".join(lines))

# 3. Sources not excluded by the pom's list.
def ant_regex(pattern):
    out = ""
    i = 0
    while i < len(pattern):
        if pattern.startswith("**/", i):
            out += "(?:.*/)?"
            i += 3
        elif pattern.startswith("**", i):
            out += ".*"
            i += 2
        elif pattern[i] == "*":
            out += "[^/]*"
            i += 1
        else:
            out += re.escape(pattern[i])
            i += 1
    return re.compile(out + "$")


pom = open(os.path.join(base, "pom.xml"), encoding="utf-8").read()
listing = re.search(r"<build.excludes>(.*?)</build.excludes>", pom, re.S).group(1)
listing = re.sub(r"<!--.*?-->", "", listing, flags=re.S)
excludes = []
for pattern in listing.split():
    keep = pattern.startswith("!")
    excludes.append((keep, ant_regex(pattern.lstrip("!"))))


def excluded(rel):
    out = False
    for keep, regex in excludes:
        if regex.match(rel):
            out = not keep
    return out


kotlin_src = os.path.join(target, "staged-src")
if os.path.isdir(kotlin_src):
    for root, _, files in os.walk(kotlin_src, topdown=False):
        for f in files:
            os.unlink(os.path.join(root, f))
java_root = os.path.join(base, "src/main/java")
for root, _, files in os.walk(java_root):
    for f in files:
        if not f.endswith(".kt") and not f.endswith(".java"):
            continue
        rel = os.path.relpath(os.path.join(root, f), java_root)
        if excluded(rel):
            continue
        dest = os.path.join(kotlin_src, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(root, f), dest)
os.makedirs(kotlin_src, exist_ok=True)

# 4. Compile and link.
compiled = []
for dest in aars:
    res = os.path.join(dest, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    out = os.path.join(aapt_dir, os.path.basename(dest) + ".zip")
    if newer(os.path.join(dest, ".unpacked"), out):
        run(["aapt2", "compile", "--dir", res, "-o", out])
    compiled.append(out)
app_zip = os.path.join(aapt_dir, "app.zip")
gen_zip = os.path.join(aapt_dir, "app-public.zip")
if os.path.isdir(res_dir) and os.listdir(res_dir):
    run(["aapt2", "compile", "--dir", res_dir, "-o", app_zip])
run(["aapt2", "compile", "--dir", gen_res, "-o", gen_zip])
link = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"),
        "-o", os.path.join(target, "resources.ap_"), "--java", r_out, "--auto-add-overlay",
        "--output-text-symbols", os.path.join(target, "R.txt"),
        "--extra-packages", ":".join(OWN_R_PACKAGES)]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    link += ["-A", assets]
# Overlay semantics: where libraries give one resource twice, the later one stands; the app's last.
for z in compiled + [app_zip, gen_zip]:
    if os.path.exists(z):
        link += ["-R", z]
run(link)

# Each AAR's R, with the final ids, from its R.txt and the app's symbols.
final = {}
for line in open(os.path.join(target, "R.txt"), encoding="utf-8"):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
for dest in aars:
    rtxt = os.path.join(dest, "R.txt")
    manifest = os.path.join(dest, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.exists(manifest):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if pkg == APP_PACKAGE or pkg in OWN_R_PACKAGES:
        continue
    classes = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in final:
            jtype, value = final[(parts[1], parts[2])]
            classes.setdefault(parts[1], []).append("    public static final %s %s = %s;" % (jtype, parts[2], value))
    if not classes:
        continue
    body = "\n".join("  public static final class %s {\n%s\n  }" % (k, "\n".join(v)) for k, v in sorted(classes.items()))
    path = os.path.join(r_out, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, "R.java"), "w", encoding="utf-8") as out:
        out.write("package %s;\n\npublic final class R {\n%s\n}\n" % (pkg, body))
