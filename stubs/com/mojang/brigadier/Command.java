// Stand-in for Brigadier, as Fabric's client commands use it: only the members Hades calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public interface Command<S> {
    int run(CommandContext<S> context);
}
