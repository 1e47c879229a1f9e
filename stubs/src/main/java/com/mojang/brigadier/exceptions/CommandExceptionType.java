// Stand-in for Brigadier's CommandExceptionType: a small working replacement written for this project.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
