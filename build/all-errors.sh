#!/usr/bin/env bash
# Compiles every file of the tree, whatever build/kept-out.txt says, and writes all compiler errors
# to one log (default target/all-errors.log): Kotlin's from Maven's profile all-files (in target-all),
# then javac's over every Java file against the libraries and the classes of the normal build.
# Feed it to ../shared/tools/errors-by-part.
set -u
cd "$(dirname "$0")/.."
log=${1:-target/all-errors.log}
mkdir -p target "$(dirname "$log")"
mvn -B -P all-files compile > "$log" 2>&1
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/all-cp.txt > /dev/null
find src/main/java -name '*.java' > target/all-java.txt
rm -rf target/all-javac; mkdir -p target/all-javac
javac -nowarn -Xmaxerrs 1000000 -proc:none -encoding UTF-8 -d target/all-javac \
  -cp "target/classes:$(cat target/all-cp.txt)" @target/all-java.txt >> "$log" 2>&1
echo "errors written to $log"
