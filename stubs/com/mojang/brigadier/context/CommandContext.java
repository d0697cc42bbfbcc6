// Stand-in for Brigadier, as Fabric's client commands use it: only the members Hades calls.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {}
