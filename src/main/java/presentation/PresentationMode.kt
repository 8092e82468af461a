package presentation

/** The list or grid layout of a folder screen. */
typealias PresentationMode = app.typography.LayoutMode
