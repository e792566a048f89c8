package elnenex.sv.config;

import me.shedaniel.autoconfig.AutoConfig;

public class ModConfigManager {
    // The config that ElneNex registers with AutoConfig
    public static ModConfig getConfig() {
        return AutoConfig.getConfigHolder(ModConfig.class).getConfig();
    }
}
