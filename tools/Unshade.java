import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites a compiler plugin built for kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*)
 *  so it links against the unshaded kotlin-compiler that kotlin-maven-plugin runs (com.intellij.*).
 *  Run: java --class-path asm.jar:asm-commons.jar Unshade.java in.jar out.jar */
public class Unshade {
    public static void main(String[] a) throws IOException {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                return n.startsWith("org/jetbrains/kotlin/com/intellij/") ? n.substring("org/jetbrains/kotlin/".length()) : n;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(b).accept(new ClassRemapper(w, r), 0);
                    b = w.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
                out.closeEntry();
            }
        }
    }
}
