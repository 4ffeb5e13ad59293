assert new File(basedir, 'build.log').text.contains('CompilationTask failure')
