// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi.config;

import com.playerapi.config.annotations.ConfigOption;
import com.playerapi.config.annotations.OnChange;
import java.lang.reflect.Field;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

/** The settings screen built from the annotations: a button for each @Button option; set() works a control. */
public class ConfigScreen extends Screen {
    private final Object config;

    public ConfigScreen(Object config) {
        super(Minecraft.getInstance(), Minecraft.getInstance().font, Component.literal("Settings"));
        this.config = config;
    }

    @Override protected void init() {
        int y = 30;
        for (Field f : config.getClass().getDeclaredFields()) {
            ConfigOption o = f.getAnnotation(ConfigOption.class);
            if (o == null || !f.isAnnotationPresent(com.playerapi.config.annotations.Button.class)) continue;
            addRenderableWidget(Button.builder(Component.literal(o.name()), b -> {
                try { ((Runnable) f.get(config)).run(); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }).bounds(20, y, 200, 20).build());
            y += 24;
        }
    }

    /** Sets the option of that name, calls its @OnChange handler when the value changed, and saves, as its control would. */
    public void set(String name, String value) throws ReflectiveOperationException {
        for (Field f : config.getClass().getDeclaredFields()) {
            ConfigOption o = f.getAnnotation(ConfigOption.class);
            if (o == null || !o.name().equals(name)) continue;
            Class<?> t = f.getType();
            f.setAccessible(true);
            Object old = f.get(config), now = t == boolean.class ? (Object) (value.equals("on") || value.equals("true"))
                    : t == int.class ? Integer.decode(value) : t == float.class ? Float.parseFloat(value) : value;
            f.set(config, now);
            OnChange handler = f.getAnnotation(OnChange.class);
            if (handler != null && !now.equals(old)) config.getClass().getMethod(handler.value()).invoke(config);
            config.getClass().getMethod("save").invoke(config);
            return;
        }
        throw new IllegalArgumentException("no option named " + name);
    }
}
