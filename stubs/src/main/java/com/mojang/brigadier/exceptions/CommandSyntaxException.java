// Stand-in for Brigadier's CommandSyntaxException: a small working replacement written for this project.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString());
        this.type = type;
        this.message = message;
    }

    public CommandExceptionType getType() {
        return type;
    }

    public Message getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        // No input position or context is appended, unlike Brigadier's getMessage.
        return message.getString();
    }
}
