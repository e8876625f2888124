/*
 * Loads the client settings from a properties file in the Fabric config directory into the static
 * HoloMobConfig fields, writes them back, and saves the panel expansion flag on request. init
 * reads whatever file exists and keeps the current field value for any key that is missing or
 * can't be parsed. It then stores all three keys, so the file always ends up complete. Both public
 * methods do nothing outside the client environment, and read or write failures are only logged.
 */
package net.beldavel.holomobinfo.fabric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.beldavel.holomobinfo.HoloMobInfo;
import net.beldavel.holomobinfo.config.HoloMobConfig;
import net.beldavel.holomobinfo.config.HoloMobConfigBridge;

public final class FabricHoloMobConfigBridge implements HoloMobConfigBridge {
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("holomobinfo-client.properties");

    private static boolean initialized;

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        // Set before the environment check, so on a dedicated server the first call returns early
        // and later calls never retry.
        initialized = true;

        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return;
        }

        Properties properties = new Properties();
        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            } catch (IOException exception) {
                HoloMobInfo.LOGGER.warn("Failed to read Fabric config at {}", CONFIG_PATH, exception);
            }
        }

        // Each parse falls back to the field's current value. For example, maxDistance=abc makes
        // Integer.parseInt throw NumberFormatException, so the current value stays and is written
        // back in place of "abc".
        HoloMobConfig.maxDistance = parseInt(properties.getProperty("maxDistance"), HoloMobConfig.maxDistance);
        HoloMobConfig.panelScale = parseDouble(properties.getProperty("panelScale"), HoloMobConfig.panelScale);
        HoloMobConfig.panelExpansionEnabled = parseBoolean(
            properties.getProperty("panelExpansionEnabled"),
            HoloMobConfig.panelExpansionEnabled
        );

        properties.setProperty("maxDistance", Integer.toString(HoloMobConfig.maxDistance));
        properties.setProperty("panelScale", Double.toString(HoloMobConfig.panelScale));
        properties.setProperty("panelExpansionEnabled", Boolean.toString(HoloMobConfig.panelExpansionEnabled));
        writeProperties(properties);
    }

    @Override
    public void savePanelExpansionEnabled(boolean panelExpansionEnabled) {
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return;
        }

        Properties properties = new Properties();
        if (Files.exists(CONFIG_PATH)) {
            try (InputStream input = Files.newInputStream(CONFIG_PATH)) {
                properties.load(input);
            } catch (IOException exception) {
                HoloMobInfo.LOGGER.warn("Failed to read Fabric config at {}", CONFIG_PATH, exception);
            }
        }

        properties.setProperty("maxDistance", Integer.toString(HoloMobConfig.maxDistance));
        properties.setProperty("panelScale", Double.toString(HoloMobConfig.panelScale));
        properties.setProperty("panelExpansionEnabled", Boolean.toString(panelExpansionEnabled));
        writeProperties(properties);
    }

    private static void writeProperties(Properties properties) {
        try {
            // Creates the config directory if it is absent, since newOutputStream needs the parent
            // to exist.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_PATH)) {
                properties.store(output, "HoloMobInfo client config");
            }
        } catch (IOException exception) {
            HoloMobInfo.LOGGER.warn("Failed to write Fabric config at {}", CONFIG_PATH, exception);
        }
    }

    /**
     * Only a null value falls back to the default. Any other text that is not "true" (ignoring
     * case), such as "yes", gives false rather than the default.
     */
    private static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }

    private static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return defaultValue;
        }
    }
}
