package com.evbetor.app.ui.reader.reader.animator

/**
 * Both pages slide up and down together, the bottom one just below the top one.
 */
class VerticalTranslationAnimator : TranslationAnimator(true)
