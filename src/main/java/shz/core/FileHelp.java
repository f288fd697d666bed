/*
 * Reads and writes whole files as UTF-8 text, and wraps any IOException in PRException.
 */
package shz.core;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileHelp {

    private FileHelp() {
    }

    /**
     * 读取文件的UTF-8文本
     */
    public static String readString(File file) {
        try {
            // The whole file is held in memory, and malformed UTF-8 bytes are replaced rather than
            // rejected.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw PRException.of(e);
        }
    }

    /**
     * 重新写入文件
     */
    public static void writeChars(File file, char[] chars) {
        // The default open options create the file or truncate it, so earlier content is lost; the
        // parent directory must already exist.
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            writer.write(chars);
        } catch (IOException e) {
            throw PRException.of(e);
        }
    }
}
