#!/usr/bin/env python3
"""Rewrites the block between <!-- deps:begin --> and <!-- deps:end --> in pom.xml: one system-scoped
dependency per jar in the jars folder (plain jars, AAR classes.jar and AAR libs/*.jar), so that the Kotlin
and Java compilers and surefire see them. junit stays a normal dependency (surefire picks its provider by it).
Usage: pomdeps.py pom.xml jarsdir"""
import os, re, sys
pom, jars = sys.argv[1], sys.argv[2]
rel = "${project.basedir}/" + os.path.relpath(os.path.realpath(jars), os.path.dirname(os.path.realpath(pom)))
deps = []
for f in sorted(os.listdir(jars)):
    if f.endswith(".jar") and not f.startswith("junit--junit-"):
        deps.append(f"    <dependency><groupId>local.jars</groupId><artifactId>{re.sub(r'[^A-Za-z0-9_.-]', '_', f[:-4])}</artifactId>"
                    f"<version>0</version><scope>system</scope><systemPath>{rel}/{f}</systemPath></dependency>")
s = open(pom).read()
n = re.sub(r"(<!-- deps:begin -->\n).*?(\s*<!-- deps:end -->)", lambda m: m.group(1) + "\n".join(deps) + m.group(2), s, flags=re.S)
if n != s:
    open(pom, "w").write(n)
