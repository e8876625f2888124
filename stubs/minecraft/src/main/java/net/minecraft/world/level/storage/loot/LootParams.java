// Stand-in for Minecraft's LootParams: the checked parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(Map<LootContextParam<?>, Object> params) {
        this.params = Map.copyOf(params);
    }

    public boolean hasParameter(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        /**
         * The level is ignored here, while Minecraft's builder keeps it for the roll.
         */
        public Builder(ServerLevel level) {
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /** Luck only shifts quality-weighted entries, and the stand-in's entries have none. */
        public Builder withLuck(float luck) {
            return this;
        }

        /**
         * Reports only the first missing or disallowed parameter, where Minecraft lists all of
         * them.
         */
        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> param : set.required()) {
                if (!params.containsKey(param)) {
                    throw new IllegalArgumentException("Missing required loot parameter " + param.name());
                }
            }
            for (LootContextParam<?> param : params.keySet()) {
                if (!set.allowed().contains(param)) {
                    throw new IllegalArgumentException("Parameter not allowed here: " + param.name());
                }
            }
            return new LootParams(params);
        }
    }
}
