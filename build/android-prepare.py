#!/usr/bin/env python3
"""Run by Maven (pom.xml) in generate-sources: unpacks each AAR that dependency:list wrote to
target/aars.txt, puts its classes on the main (or, for test scope, the test) class path, and runs
aapt once: R.java for the app and every library package, and the resource APK Robolectric loads."""
import glob, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res_dirs, packages = [], []
assets = os.path.join(target, "assets")
os.makedirs(assets, exist_ok=True)

for line in open(os.path.join(target, "aars.txt")):
    parts = line.strip().split(" ")[0].split(":")
    if len(parts) < 6 or parts[2] != "aar":
        continue
    scope, path = parts[-2], parts[-1]
    out = os.path.join(target, "aars", os.path.basename(path)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(path).extractall(out)
    classes = os.path.join(target, "test-classes" if scope == "test" else "classes")
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.isfile(jar):
            zipfile.ZipFile(jar).extractall(classes)
    if scope == "test":
        continue
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))
    if os.path.isdir(os.path.join(out, "assets")):
        shutil.copytree(os.path.join(out, "assets"), assets, dirs_exist_ok=True)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
    if package and package.group(1) not in packages:
        packages.append(package.group(1))

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-S", os.path.join(base, "src/main/res")]
for res in res_dirs:
    command += ["-S", res]
os.makedirs(os.path.join(target, "generated-sources/r"), exist_ok=True)
command += ["-A", assets, "-I", "/usr/share/android-framework-res/framework-res.apk",
            "--extra-packages", ":".join(packages), "-J", os.path.join(target, "generated-sources/r"),
            "-F", os.path.join(target, "resources.ap_")]
sys.exit(subprocess.call(command))
