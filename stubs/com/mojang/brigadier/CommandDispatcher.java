// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, walked word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the command the input names; no such node, or a node with no command, is an error. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = walk(input.trim().split(" +"), context).getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(context);
    }

    /** What could complete the last word of a partial input. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // This method takes raw text and returns a plain list, whereas Brigadier's
        // getCompletionSuggestions takes a ParseResults and returns a CompletableFuture of
        // Suggestions.
        int cut = input.lastIndexOf(' ') + 1;
        String head = input.substring(0, cut).trim();
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> next = head.isEmpty() ? roots : walk(head.split(" +"), context).getArguments();
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(cut));
        for (ArgumentBuilder<S, ?> node : next) {
            if (node.getRequirement().test(source)) node.listSuggestions(context, builder);
        }
        return builder.build().list();
    }

    private ArgumentBuilder<S, ?> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        // Each node here takes exactly one space-separated word, whereas in Brigadier an argument
        // such as a greedy string can read past spaces.
        for (String word : words) {
            node = match(children, word, context);
            children = node.getArguments();
        }
        return node;
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> children, String word, CommandContext<S> context) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(context.getSource())) continue;
            try {
                if (child.parse(word, context)) return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }
}
