#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; pom.xml calls them in its phases.
#   resources <framework-res.apk>   unpack AAR classes, link all resources with aapt, write R
#   compile <classpath> <compiler classpath>        Kotlin (synthetic views) then javac
#   test-compile <classpath> <compiler classpath>   the tests and the stand-in server
# The sources in the build are those listed in build/sources.list, plus stubs/lib.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${T:-target}   # the build directory (pom: ${project.build.directory})
step=$1; shift

kotlinc() { # <class path> <compiler class path> <out dir> <sources...>
    local cp=$1 kcp=$2 out=$3; shift 3
    local ext stdlib
    ext=$(tr ':' '\n' <<<"$kcp" | grep '/kotlin-android-extensions-[0-9]' | head -1)
    stdlib=$(tr ':' '\n' <<<"$cp" | grep '/kotlin-stdlib-[0-9]' | head -1)
    # -d relative: with an absolute output directory that is also on the class path, kotlinc fails to
    # resolve the nested classes stored there. android-all's @android.annotation.Nullable is ignored,
    # as the platform stubs an Android build compiles against carry none.
    java -Xmx${KOTLINC_XMX:-4g} -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -d "$(realpath --relative-to=. "$out")" \
        -cp "$stdlib:$cp" -Xplugin="$ext" \
        -P plugin:org.jetbrains.kotlin.android:package=com.briritia.garledex \
        -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
        -Xnullability-annotations=@android.annotation:ignore \
        -Xskip-metadata-version-check -no-stdlib -no-reflect -jvm-target 1.8 -nowarn "$@"
}

# The class files that a compile wrote into its out dir are listed in <out dir>.written and removed
# before it compiles again: kotlinc can't take its own earlier output on the class path together with
# the same classes as sources. The AAR classes unpacked into classes/ stay.
forget_written() { # <out dir>
    [ -f "$1.written" ] && xargs -d '\n' rm -f < "$1.written"
    touch "$1.stamp"
    trap "find '$1' -type f -newer '$1.stamp' > '$1.written'" EXIT
}

javac_all() { # <class path> <out dir> <java files...>
    local cp=$1 out=$2; shift 2
    [ $# -eq 0 ] && return 0
    printf '%s\n' "$@" > $T/javac-files.txt
    javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none \
        -d "$out" -cp "$out:$cp" @$T/javac-files.txt
}

case $step in
resources)
    fw=$1
    mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
    for f in $T/aar-files/*.aar; do
        d=$T/aars/$(basename "$f" .aar)
        [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
    done
    res=() pkgs=(ru.ixrenia.sdk com.richpath com.rds.swipelayout)
    for aar in $T/aars/*/; do
        for jar in "$aar"classes.jar "$aar"libs/*.jar; do
            [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d $T/classes
        done
        # core-ktx's top-level extensions are found through its Kotlin module file
        for jar in "$aar"classes.jar; do
            case $aar in */core-ktx*) unzip -qqo "$jar" 'META-INF/*.kotlin_module' -d $T/classes ;; esac
        done
        if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
            res+=(-S "$aar"res)
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
        fi
    done
    [ -d stubs/res ] && res+=(-S stubs/res)
    extra=$(IFS=:; echo "${pkgs[*]}")
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -I "$fw" -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$extra"
    cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$(realpath $T/resources.apk)
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.briritia.garledex
EOF
    ;;
compile)
    cp=$1 kcp=$2
    printf '%s' "$cp" > $T/compile.cp; printf '%s' "$kcp" > $T/plugin.cp   # for a quick rebuild by hand
    # EXTRA_SOURCES: more list files to compile with it (a file's trial before it joins the list)
    mapfile -t srcs < <(cat build/sources.list ${EXTRA_SOURCES:-} | grep -v '^\s*\(#\|$\)' | sort -u)
    mapfile -t stubs < <(find stubs/lib -name '*.kt' -o -name '*.java' 2>/dev/null)
    mapfile -t rs < <(find $T/generated-sources/r -name '*.java')
    forget_written $T/classes
    if printf '%s\n' "${srcs[@]}" "${stubs[@]}" | grep '\.kt$' >/dev/null; then
        kotlinc "$cp" "$kcp" $T/classes $T/generated-sources/r "${srcs[@]}" "${stubs[@]}"
    fi
    javac_all "$cp" $T/classes $(printf '%s\n' "${srcs[@]}" "${stubs[@]}" "${rs[@]}" | grep '\.java$')
    ;;
test-compile)
    # test-parameter-injector carries Kotlin module metadata that this compiler can't read
    cp=$(tr ':' '\n' <<<"$1" | grep -v test-parameter-injector | paste -sd:) kcp=$2
    printf '%s' "$cp" > $T/test.cp
    mapfile -t srcs < <(find src/test/kotlin stubs/server src/start -name '*.kt' 2>/dev/null)
    forget_written $T/test-classes
    kotlinc "$cp" "$kcp" $T/test-classes "${srcs[@]}"
    ;;
esac
