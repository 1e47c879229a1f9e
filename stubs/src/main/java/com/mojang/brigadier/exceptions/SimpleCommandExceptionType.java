// Stand-in for Brigadier's SimpleCommandExceptionType: a small working replacement written for this project.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    public CommandSyntaxException create() {
        return new CommandSyntaxException(this, message);
    }

    public CommandSyntaxException createWithContext(ImmutableStringReader reader) {
        // The reader is ignored, so no input or cursor is recorded, unlike Brigadier.
        return create();
    }

    @Override
    public String toString() {
        return message.getString();
    }
}
