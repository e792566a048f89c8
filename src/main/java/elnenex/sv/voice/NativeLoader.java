package elnenex.sv.voice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import elnenex.sv.config.ModConfigManager;

/**
 * Extracts and loads the correct Vosk native library (DLL/SO) based on OS,
 * with proper error handling and config fallback.
 */
public class NativeLoader {
    /**
     * Every library is written under config/sv/natives/<platform>, relative to the game's working
     * directory.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(NativeLoader.class);
    private static final File NATIVE_ROOT = new File("config/sv/natives");

    /**
     * Loads native Vosk libraries for Windows or Linux. If the OS is unsupported
     * or loading fails, disables voice input in config to prevent crashes.
     */
    public static void loadVoskNatives() {
        String rawOs = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String platform;
        String[] libs;

        if (rawOs.contains("win")) {
            platform = "windows";
            // Loaded in array order, so the three runtime DLLs are already in the process when
            // libvosk.dll is loaded; keep libvosk.dll last.
            libs = new String[]{
                    "libwinpthread-1.dll",
                    "libgcc_s_seh-1.dll",
                    "libstdc++-6.dll",
                    "libvosk.dll"
            };
        } else if (rawOs.contains("linux")) {
            platform = "linux";
            libs = new String[]{
                    "libvosk.so"
            };
        } else {
            LOGGER.warn("⚠️ Unsupported OS '{}'; disabling voice input.", rawOs);
            ModConfigManager.getConfig().enableVoiceInput = false;
            return;
        }

        // Create native extraction directory
        File platformDir = new File(NATIVE_ROOT, platform);
        // The exists check comes first because mkdirs returns false for a directory that already
        // exists.
        if (!platformDir.exists() && !platformDir.mkdirs()) {
            LOGGER.error("⚠️ Could not create native cache directory: {}", platformDir);
            ModConfigManager.getConfig().enableVoiceInput = false;
            return;
        }

        try {
            // Extract and load all required native libraries
            for (String libName : libs) {
                File out = new File(platformDir, libName);

                // A file already present is loaded as it is and never re-extracted or compared
                // with the bundled copy.
                if (!out.exists()) {
                    String resourcePath = "/assets/sv/natives/" + platform + "/" + libName;

                    try (InputStream in = NativeLoader.class.getResourceAsStream(resourcePath);
                         OutputStream os = new FileOutputStream(out)) {

                        if (in == null) {
                            // The FileOutputStream has already created an empty file by this
                            // point; the catch below removes it.
                            throw new RuntimeException("Missing resource: " + resourcePath);
                        }

                        in.transferTo(os);
                    } catch (IOException | RuntimeException e) {
                        out.delete(); // no empty or partial library is left to be loaded at the next start
                        throw e;
                    }

                    // Set execution permissions on Unix systems
                    if (!rawOs.contains("win") && !out.setExecutable(true)) {
                        LOGGER.warn("⚠️ Failed to set executable on {}", out);
                    }
                }

                // A failure on any library ends the loop; libraries loaded before it stay loaded.
                System.load(out.getAbsolutePath());
                LOGGER.info("✅ Loaded native library: {}", out.getAbsolutePath());
            }

        } catch (Throwable t) {
            // Catching Throwable also covers UnsatisfiedLinkError from System.load, so a bad
            // library turns voice off instead of escaping.
            LOGGER.error("⚠️ Failed to load Vosk natives; disabling voice.", t);
            ModConfigManager.getConfig().enableVoiceInput = false;
        }
    }
}
