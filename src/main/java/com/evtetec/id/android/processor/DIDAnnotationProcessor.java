/*
 * Warns or fails the build when code outside the library's own packages uses an element marked
 * with DIDInternalElement. The class does its work as a javac task listener rather than in
 * process: init registers it with the running javac task and keeps a Trees instance. After each
 * compilation unit finishes analysis, finished scans the unit's imports and method invocations and
 * resolves each one to its symbol. processJcTree then checks that symbol for the annotation and
 * reports it at the tree's position. init must therefore run before any event arrives, because
 * trees is used for printing.
 */
package com.evtetec.id.android.processor;

import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodInvocationTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TaskEvent;
import com.sun.source.util.TaskListener;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;
import com.sun.tools.javac.processing.JavacProcessingEnvironment;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeInfo;
import com.sun.tools.javac.util.Context;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

public class DIDAnnotationProcessor extends AbstractProcessor implements TaskListener {
    /**
     * Method usage is shown as enclosing element and method, e.g. "a.b.Foo#bar(int)".
     */
    private static final String DEFAULT_METHOD_FORMAT = "%s#%s";
    private static final String WARNING_MESSAGE_FORMAT = "Usage of %s (%s) is restricted. The %s is internal to OneID SDK and is subject to change without notice. Use at your own risk!";
    private static final String ERROR_MESSAGE_FORMAT = "Usage of %s (%s) is restricted. The %s is internal to OneID SDK.";
    private static final String ONEID_PACKAGE = "com.evtetec.id.android";

    /**
     * Set in init and used only to attach diagnostics to source positions in the current
     * compilation unit.
     */
    private Trees trees;

    @Override
    public void started(TaskEvent taskEvent) {
    }

    @Override
    public void finished(final TaskEvent taskEvent) {
        // By the end of ANALYZE the unit has been attributed, so its tree nodes carry the symbols
        // that TreeInfo.symbol reads.
        if (taskEvent.getKind() == TaskEvent.Kind.ANALYZE) {
            // A unit in the default package has no package name, and the empty string never
            // contains the root package, so such code is always checked.
            final String packageName = taskEvent.getCompilationUnit().getPackageName() == null
                    ? "" : taskEvent.getCompilationUnit().getPackageName().toString();

            // Only imports and method invocations are inspected, and each super call keeps the
            // scan descending so that nested invocations inside arguments are also visited.
            taskEvent.getCompilationUnit().accept(new TreeScanner<Void, Void>() {
                @Override
                public Void visitImport(ImportTree importTree, Void unused) {
                    // An import such as a.b.Foo resolves to the class symbol, so importing an
                    // annotated class is reported even before it is used.
                    processJcTree((JCTree) importTree.getQualifiedIdentifier(), packageName, taskEvent);
                    return super.visitImport(importTree, unused);
                }

                @Override
                public Void visitMethodInvocation(MethodInvocationTree methodInvocationTree, Void unused) {
                    // The method select is the name or member-select naming the called method, and
                    // its symbol is the method element that carries the annotation.
                    processJcTree((JCTree) methodInvocationTree.getMethodSelect(), packageName, taskEvent);
                    return super.visitMethodInvocation(methodInvocationTree, unused);
                }
            }, null);
        }
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return Collections.singleton(DIDInternalElement.class.getName());
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        super.init(processingEnv);

        trees = Trees.instance(processingEnv);

        // The cast only works under javac's own processing environment; any other implementation
        // throws ClassCastException here.
        Context context = ((JavacProcessingEnvironment) processingEnv).getContext();
        JavacTask task = context.get(JavacTask.class);

        if (task != null) {
            // Without this registration finished is never called, and no usage is reported.
            task.setTaskListener(this);
        }
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Claims the annotation so that later processors aren't offered it; all checks happen in
        // the listener.
        return true;
    }

    /**
     * For example, a method element gives kind "method", and the usage is the enclosing class
     * joined to the method by '#', with kind appearing twice in the format.
     */
    private String getAnnotationMessage(Element element, boolean isError) {
        String usage = element.toString();
        if (element.getKind() == ElementKind.METHOD) {
            usage = String.format(DEFAULT_METHOD_FORMAT, element.getEnclosingElement().toString(), element.toString());
        }

        String kind = element.getKind().toString().toLowerCase(Locale.US);

        return String.format(isError ? ERROR_MESSAGE_FORMAT : WARNING_MESSAGE_FORMAT, kind, usage, kind);
    }

    private void processJcTree(JCTree jcTree, String packageName, TaskEvent taskEvent) {
        // Returns null for trees without a symbol, such as unresolved names, and those trees are
        // skipped.
        Element element = TreeInfo.symbol(jcTree);

        if (element != null) {
            DIDInternalElement annotation = element.getAnnotation(DIDInternalElement.class);

            if (annotation != null) {
                // This is a substring match, so a unit whose package name contains the root
                // package anywhere, including its subpackages, is exempt.
                if (!packageName.contains(ONEID_PACKAGE)) {
                    // ERROR fails the compilation; MANDATORY_WARNING is reported even when
                    // warnings are otherwise suppressed.
                    Diagnostic.Kind kind = annotation.isError() ? Diagnostic.Kind.ERROR : Diagnostic.Kind.MANDATORY_WARNING;
                    trees.printMessage(kind, getAnnotationMessage(element, annotation.isError()), jcTree, taskEvent.getCompilationUnit());
                }
            }
        }
    }
}
