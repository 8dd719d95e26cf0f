/*
 * Declares the contract for a generic JPA data-access object over entity type T keyed by a
 * Serializable ID. GenericJPADaoImpl implements every method except update, which its subclasses
 * supply.
 */
package qcs.persistence.template.jpa;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;

@Criacao(objetivo = "Criar uma classe genérica para interfaces dos DAOs das entidades no JPA",
         info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO,
                                            data = "14/01/2010",
                                            projeto = NomeProjeto.QcsFWBase_Desenvolvimento))
@Alteracao(descricao = "Inclusão de anotações e comentários",
           info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO,
                                              data = "15/01/2010",
                                              projeto = NomeProjeto.QcsFWBase_Atendesolicitação))
@Framework(orm = FrameworkORM.JPA,
           tipo = { TipoFramework.PERSISTENCIA, TipoFramework.ORM })
public  interface GenericJPADao<T, ID extends Serializable> {

  public Class<T> getClasseEntidade();
  // In GenericJPADaoImpl, create, merge and remove return null when the operation fails rather
  // than throwing.
  public T create(T obj);
  public T merge(T obj);
  public T find(final ID id);
  // queryName names a named query, and each map entry is bound as a named parameter; a null map
  // binds none.
  public List<T> find(String queryName, Map<String,Object> queryParameters);
  public T remove(final T obj);
  public List<T> listAll();
  public T update(T obj);
  public T findUniqueByNamedQuery(String queryName, Map<String,Object> queryParameters);
  // In GenericJPADaoImpl, first is a zero-based offset, max caps the row count, and orderAsc is
  // appended to ORDER BY unless it is null.
  public List<T> list(int first, int max, String orderAsc);
  // Returns the entity count as text.
  public String getMaxRows();
  public void cleanSession();
}
