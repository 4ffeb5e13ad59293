/*
 * An annotation processor that, on each round, finds the elements carrying Mark. For each one it
 * creates an empty resource in the root of the class output, named with the element's simple name
 * followed by .mark. Returning true claims Mark, so no later processor is asked about it.
 */
package it;

import java.io.IOException;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.StandardLocation;

/**
 * Writes a file named after each class marked with Mark.
 */
@SupportedAnnotationTypes("it.Mark")
public class MarkProcessor extends AbstractProcessor
{
    @Override
    public SourceVersion getSupportedSourceVersion()
    {
        // Reports the newest version the running compiler knows, so the processor accepts any
        // source level.
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round)
    {
        for (Element element : round.getElementsAnnotatedWith(Mark.class)) {
            try {
                // Opening the writer and closing it at once leaves an empty file. The Filer throws
                // a FilerException if the same name is created twice, as with two marked classes
                // of one simple name in different packages.
                processingEnv.getFiler().createResource(StandardLocation.CLASS_OUTPUT, "",
                        element.getSimpleName() + ".mark").openWriter().close();
            } catch (IOException ex) {
                // An I/O failure is rethrown unchecked, since process cannot throw checked
                // exceptions.
                throw new IllegalStateException(ex);
            }
        }
        return true;
    }
}
