// Stand-in for Minecraft's EntityArgument: a player named in a command, resolved among the online players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    /** The player name as typed; resolved when the command runs. */
    public record Selector(String name) {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Selector selector = context.getArgument(name, Selector.class);
        ServerPlayer player = context.getSource().getServer().m_6846_().getPlayerByName(selector.name());
        if (player == null) throw NO_PLAYERS.create();
        return player;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        // Reads one unquoted word as a player name; Minecraft also accepts target selectors such
        // as @p, and UUIDs.
        return new Selector(reader.readUnquotedString());
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof CommandSourceStack source)) return Suggestions.empty();
        // Suggests names only; Minecraft also offers selectors.
        return SharedSuggestionProvider.m_82981_(source.getServer().m_6846_().getPlayers().stream().map(p -> p.m_36316_().getName()), builder);
    }
}
