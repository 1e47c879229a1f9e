// Stand-in for Minecraft's Component.Serializer: components to JSON and back, for the wire.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;

public final class ComponentJson {
    private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

    private ComponentJson() {}

    public static String toJson(Component component) { return write(component).toString(); }

    public static MutableComponent fromJson(String json) { return read(JsonParser.parseString(json).getAsJsonObject()); }

    private static JsonObject write(Component component) {
        MutableComponent c = (MutableComponent) component;
        JsonObject obj = new JsonObject();
        if (c.key == null) {
            obj.addProperty("text", c.text);
        } else {
            obj.addProperty("translate", c.key);
            if (c.fallback != null) obj.addProperty("fallback", c.fallback);
            JsonArray with = new JsonArray();
            for (Object arg : c.args) with.add(arg instanceof Component a ? write(a) : new JsonPrimitive(String.valueOf(arg)));
            obj.add("with", with);
        }
        Style style = c.getStyle();
        // Writes the constant name, such as RED, which read turns back with valueOf; Minecraft's
        // JSON uses lowercase names such as red.
        if (style.getColor() != null) obj.addProperty("color", style.getColor().name());
        Boolean[] flags = style.flags();
        for (int i = 0; i < FLAGS.length; i++) if (flags[i] != null) obj.addProperty(FLAGS[i], flags[i]);
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(s -> extra.add(write(s)));
            obj.add("extra", extra);
        }
        return obj;
    }

    private static MutableComponent read(JsonObject obj) {
        MutableComponent c;
        if (obj.has("translate")) {
            // Requires with, which write always adds; Minecraft omits it for no arguments and
            // reads a missing one as none.
            JsonArray with = obj.getAsJsonArray("with");
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                JsonElement e = with.get(i);
                args[i] = e.isJsonObject() ? read(e.getAsJsonObject()) : e.getAsString();
            }
            String fallback = obj.has("fallback") ? obj.get("fallback").getAsString() : null;
            c = new MutableComponent(null, obj.get("translate").getAsString(), fallback, args);
        } else {
            c = Component.m_237113_(obj.get("text").getAsString());
        }
        Boolean[] flags = new Boolean[FLAGS.length];
        for (int i = 0; i < FLAGS.length; i++) if (obj.has(FLAGS[i])) flags[i] = obj.get(FLAGS[i]).getAsBoolean();
        c.m_6270_(Style.of(obj.has("color") ? ChatFormatting.valueOf(obj.get("color").getAsString()) : null, flags));
        if (obj.has("extra")) obj.getAsJsonArray("extra").forEach(e -> c.m_7220_(read(e.getAsJsonObject())));
        return c;
    }
}
