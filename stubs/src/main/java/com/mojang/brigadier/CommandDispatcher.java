// Stand-in for Brigadier's CommandDispatcher: a small working replacement written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal under the root; a literal already registered under that name gets the new children merged in. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        // Returns the node now in the tree, which after a merge is the earlier one; Brigadier
        // returns the freshly built node instead.
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (true) {
            CommandNode<S> next = matchChild(node, reader, source, arguments);
            if (next == null) {
                throw error(node == root ? "Unknown command: " + input : "Incorrect argument for command");
            }
            node = next;
            if (!reader.canRead()) {
                break;
            }
            reader.skip(); // the single space separating nodes
        }
        if (node.getCommand() == null) {
            throw error("Unknown or incomplete command");
        }
        // Runs the matched node's command once with no redirects or forks, which Brigadier would
        // follow.
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** Finds the usable child matching at the cursor and moves past it; null (cursor unchanged) if none matches. */
    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        CommandSyntaxException parseError = null;
        // The first usable child in getChildren order that parses wins and is never retried;
        // Brigadier parses every relevant child and keeps the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<S> literal) {
                int end = start + literal.getLiteral().length();
                if (input.startsWith(literal.getLiteral(), start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return child;
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                reader.setCursor(start);
                try {
                    Object value = argument.parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    if (parseError == null) {
                        parseError = e;
                    }
                }
            }
        }
        reader.setCursor(start);
        if (parseError != null) {
            throw parseError;
        }
        return null;
    }

    /** Suggestions for the last (possibly partial or empty) word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        collectSuggestions(root, input, 0, source, new LinkedHashMap<>(), futures);
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(ignored -> {
            Set<Suggestion> merged = new LinkedHashSet<>();
            for (CompletableFuture<Suggestions> future : futures) {
                merged.addAll(future.join().getList());
            }
            List<Suggestion> list = new ArrayList<>(merged);
            list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
            return new Suggestions(list);
        });
    }

    private void collectSuggestions(CommandNode<S> node, String input, int start, S source, Map<String, Object> arguments,
                                    List<CompletableFuture<Suggestions>> out) {
        boolean lastWord = input.indexOf(' ', start) < 0;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<S> literal) {
                String name = literal.getLiteral();
                int end = start + name.length();
                if (input.startsWith(name, start) && end < input.length() && input.charAt(end) == ' ') {
                    collectSuggestions(child, input, end + 1, source, arguments, out);
                } else if (lastWord && name.toLowerCase(Locale.ROOT).startsWith(input.substring(start).toLowerCase(Locale.ROOT))) {
                    out.add(new SuggestionsBuilder(input, start).suggest(name).buildFuture());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                StringReader reader = new StringReader(input);
                reader.setCursor(start);
                boolean completeHere;
                try {
                    Object value = argument.parse(reader);
                    if (reader.canRead() && reader.peek() == ' ') {
                        Map<String, Object> next = new LinkedHashMap<>(arguments);
                        next.put(argument.getName(), value);
                        collectSuggestions(child, input, reader.getCursor() + 1, source, next, out);
                        continue;
                    }
                    completeHere = !reader.canRead();
                } catch (CommandSyntaxException e) {
                    completeHere = true;
                }
                if (completeHere) {
                    try {
                        CommandContext<S> context = new CommandContext<>(source, input, arguments);
                        CompletableFuture<Suggestions> future = argument.listSuggestions(context, new SuggestionsBuilder(input, start));
                        if (future != null) {
                            // A future that completes with a failure gives empty suggestions here;
                            // Brigadier puts nothing in its place.
                            out.add(future.handle((result, failure) -> result != null ? result : Suggestions.empty().join()));
                        }
                    } catch (CommandSyntaxException e) {
                        // a failing provider just offers nothing
                    }
                }
            }
        }
    }

    private static CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).create();
    }
}
