package ui;

import app.ui.Renderable;

/** A laid-out block that can be measured and painted. */
public interface Block extends Renderable { }
